package com.torromex.cat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;

/**
 * Notification bar
 * top pop-up info banner with some information
 */
public class NotificationBar extends RelativeLayout {
    /**
     * Time in ms the bar stays visible between sliding in and sliding out.
     */
    private static final int PAUSE = 1200;

    @BindView(R.id.text_notification)
    TextView textNotification;

    private ObjectAnimator yShiftTo, yShiftFrom;
    private AnimatorSet animatorSetNotificationBar;

    //region Constructor
    public NotificationBar(Context context) {
        super(context);
        init();
    }

    public NotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    //endregion

    //region Setup
    /**
     * make inflate view
     */
    public void init() {
        inflate(getContext(), R.layout.notification_bar, this);
        ButterKnife.bind(this);
    }

    /**
     * set state for notification bar
     * color changes based on the result
     *
     * @param success result from operation
     * @param text text for bar
     */
    public void setState(boolean success, String text) {
        textNotification.setText(text);
        setBackgroundColor(success ? ContextCompat.getColor(getContext(), R.color.green_dark)
                : ContextCompat.getColor(getContext(), R.color.red));
    }

    /**
     * bar slides in from above the top edge,
     * pauses and slides back to its hidden position
     */
    public void show() {
        if (animatorSetNotificationBar != null) {
            // Ending the previous run snaps the bar to its hidden position, so two sets never
            // drive y at the same time.
            animatorSetNotificationBar.end();
        }
        // Fully above the top edge; for example, a bar 120 high hides at y -120.
        float toY = -getHeight();
        yShiftTo = ObjectAnimator.ofFloat(this, "y", toY, 0f).setDuration(300);
        yShiftFrom = ObjectAnimator.ofFloat(this, "y", 0f, toY).setDuration(300);
        yShiftFrom.setStartDelay(PAUSE);
        animatorSetNotificationBar = new AnimatorSet();
        animatorSetNotificationBar.play(yShiftTo);
        // The slide-out waits for the slide-in plus PAUSE, for a total of 300 + 1200 + 300 = 1800
        // ms.
        animatorSetNotificationBar.play(yShiftFrom).after(yShiftTo);
        animatorSetNotificationBar.start();
    }
    //endregion
}
