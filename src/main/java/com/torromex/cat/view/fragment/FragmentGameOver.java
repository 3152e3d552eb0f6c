/*
 * Shows the offer made after the last life and turns the user's choice into presenter calls.
 * ButterKnife binds the item list and the Lose button, a PresenterGameOver is made with this view,
 * and onStart hands control to it; the presenter fills the list through addInApp. A click on an
 * item passes that ShopItem to activeItem, while Lose and close both call toLose.
 */
package com.torromex.cat.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torromex.cat.R;
import com.torromex.cat.controller.PresenterGameOver;
import com.torromex.cat.model.shop.ShopItem;
import com.torromex.cat.view.InAppItemView;

import java.util.List;

/**
 * Offer after the last life: a free life for an ad, lives to buy, or lose
 */
public class FragmentGameOver extends FragmentContent {

    private static final String LOG_TAG = FragmentGameOver.class.getSimpleName();

    @BindView(R.id.layout_items) LinearLayout layoutItems;

    private PresenterGameOver presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_over, container, false);
        ButterKnife.bind(this, view);
        // Made after binding, so the presenter exists by the time the fragment framework calls
        // onStart; each new view gets a new presenter.
        presenter = new PresenterGameOver(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    /**
     * Shows one item per offer
     * @param shopItems offers, the free one first
     */
    public void addInApp(@NonNull List<ShopItem> shopItems) {
        // Clearing first makes a repeated call replace the items instead of adding a second set.
        layoutItems.removeAllViews();
        for (final ShopItem item : shopItems) {
            InAppItemView itemView = new InAppItemView(getContext());
            // The item's points are shown as the number of lives it gives.
            itemView.setCountLifes(item.getCountPoints());
            itemView.setPrice(item.getPrice());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.activeItem(item);
                }
            });
            layoutItems.addView(itemView);
        }
    }

    @OnClick(R.id.button_lose)
    void loseClick() {
        presenter.toLose();
    }

    @Override
    public boolean close() {
        // Leaving the offer loses the run; a bare close would only open it again.
        presenter.toLose();
        return false;
    }
}
