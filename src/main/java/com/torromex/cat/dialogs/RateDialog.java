/*
 * A five-star rating dialog. Tapping a star lights that star and every star before it. For one to
 * three stars it offers a feedback email; for four or five it opens the app's store page and
 * closes. Butterknife binds the views, and the stars list fixes the order that turns a tapped view
 * into a rating index. Each close through these handlers records the close time in the game
 * manager, and both the store path and the email path mark the user as having rated.
 */
package com.torromex.cat.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torromex.cat.R;
import com.torromex.cat.model.Manager;

import java.util.ArrayList;
import java.util.List;

public class RateDialog extends Dialog implements View.OnClickListener {
    private static final String LOG_TAG = RateDialog.class.getSimpleName();
    private Activity activity;

    /**
     * Star indexes below this count as low ratings; indexes 3 and 4 (four and five stars) go to
     * the store.
     */
    private static final int BORDER_RATE = 3;
    /**
     * Holds the five stars in display order, so a view's position here is its zero-based rating
     * index.
     */
    private List<ImageView> stars = new ArrayList<>();

    /**
     * The bound fields are package-private so the binder in this package can assign them.
     */
    @BindView(R.id.stars_1)
    ImageView stars1;
    @BindView(R.id.stars_2)
    ImageView stars2;
    @BindView(R.id.stars_3)
    ImageView stars3;
    @BindView(R.id.stars_4)
    ImageView stars4;
    @BindView(R.id.stars_5)
    ImageView stars5;

    @BindView(R.id.something_wrong)
    TextView somethingWrongButton;
    @BindView(R.id.ready)
    TextView readyButton;

    public RateDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.layout_rate_request_dialog);

        // Must follow setContentView, since the ids are looked up in the dialog's content.
        ButterKnife.bind(this);

        this.activity = activity;

        stars.add(stars1);
        stars.add(stars2);
        stars.add(stars3);
        stars.add(stars4);
        stars.add(stars5);

        for (View v : stars) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the star views carry this listener, so index runs from 0 to 4; tapping the third
        // star gives 2.
        int index = stars.indexOf(v);
        Log.d(LOG_TAG, "Click on " + index);

        // Example: index 2 lights stars 0 to 2 and dims stars 3 and 4.
        for (int i = 0; i < stars.size(); i++) {
            ImageView s = stars.get(i);
            if (i <= index)
                s.setImageResource(R.drawable.active_star);
            else
                s.setImageResource(R.drawable.inactive_star);
        }

        // Index 2 (three stars) keeps the dialog open and shows the feedback button; index 3 or 4
        // rates on the store and closes.
        if (index < BORDER_RATE) {
            somethingWrongButton.setVisibility(View.VISIBLE);
            readyButton.setText(R.string.ready);
        } else {
            somethingWrongButton.setVisibility(View.GONE);
            readyButton.setText(R.string.ready);
            rateApp();
            dismissAndDelay();
        }
    }

    /**
     * Stores the current time as the last time the dialog was shown, then dismisses.
     */
    private void dismissAndDelay() {
        Manager.getInstance().getGameManager().setLastTimeShowedRateDialog(System.currentTimeMillis());
        dismiss();
    }

    private void rateApp() {
        Manager.getInstance().getGameManager().makeRating();

        final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the store app's link first; if no activity handles it, the catch opens the
            // same listing through the web address.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @OnClick(R.id.something_wrong)
    void somethingWrongClick() {
        // Marks the user as rated, then opens a chooser for an email to the configured feedback
        // address, with the app name as subject.
        Manager.getInstance().getGameManager().makeRating();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", Manager.getInstance().getGameConfig().getFeedbackEmail(), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_intent_caption)));
        dismissAndDelay();
    }

    @OnClick(R.id.ready)
    void readyClick() {
        dismissAndDelay();
    }


}
