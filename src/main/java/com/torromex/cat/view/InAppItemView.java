/*
 * Compound view that inflates its own layout, binds three child views, and shows a price string
 * plus a life count, both as text and as that many icons. Every constructor goes through init, so
 * the child fields are set before any setter runs.
 */
package com.torromex.cat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;

public class InAppItemView extends RelativeLayout {

    @BindView(R.id.count_add_files)
    TextView countAddLifes;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.lifes_layout)
    LinearLayout lifesLayout;

    public InAppItemView(Context context) {
        super(context);
        init();
    }

    public InAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflate must come before bind, because bind looks up the views inside the layout just
        // added to this view.
        inflate(getContext(), R.layout.in_app_item, this);
        ButterKnife.bind(this);
    }

    public void setCountLifes(int countLifes) {
        countAddLifes.setText(String.format(getResources().getString(R.string.plus_count), Integer.toString(countLifes)));
        // Appends one full-life icon per life to whatever the row already holds. For countLifes 3
        // the loop runs for i = 1, 2 and 3; for 0 or less it adds nothing.
        for (int i = 1; i < countLifes + 1; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(R.drawable.shot_full);
            lifesLayout.addView(imageView);
        }
    }

    public void setPrice(@NonNull String price){
        this.price.setText(price);
    }


}
