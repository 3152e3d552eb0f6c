/*
 * Shows a splash screen in which three card images swing across a centre layout in a loop while
 * the game config and then the questions load, and opens MainActivity once loading has ended. The
 * load callbacks share state with the animation only through endLoad, which the animation listener
 * reads at the end of each pass. The loop is built only after the first layout, because the card
 * motion needs measured sizes. onStop cancels the loop through the stopped flag and onStart
 * restarts it, so the screen does nothing while it is hidden.
 */
package com.torromex.cat.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;
import com.torromex.cat.helpers.Callback;
import com.torromex.cat.model.Manager;
import com.torromex.cat.model.config.ConfigLoader;

public class LoaderActivity extends FragmentActivity {

    private static final String LOG_TAG = LoaderActivity.class.getSimpleName();

    @BindView(R.id.card_bottom) ImageView cardBottom;
    @BindView(R.id.card_middle) ImageView cardMiddle;
    @BindView(R.id.card_top) ImageView cardTop;
    @BindView(R.id.center_relative) RelativeLayout centerRelative;

    /**
     * Set on every success and failure path of loading; it is read only when an animation pass
     * ends, so it never interrupts a pass.
     */
    private boolean endLoad;
    /**
     * Keeps the loop from being built more than once, since the layout listener stays registered
     * and runs on every layout pass.
     */
    private boolean startAnimation;
    private AnimatorSet animatorSet;
    private boolean stopped;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ButterKnife.bind(this);

        // The loop waits for layout because getCardAnimator reads cardBottom's x and width and
        // centerRelative's width, which are still zero before the first layout pass.
        centerRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!startAnimation) {
                    startAnimation = true;
                    startAnimation();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Runs on every start, so coming back from the background begins another load.
        loadConfig();
        // The loop that onStop cancelled starts again.
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        // A screen that was left ends its loop, so the loop neither keeps it alive nor opens
        // MainActivity after the user has gone.
        stopped = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onStop();
    }

    private void loadConfig() {
        ConfigLoader configLoader = new ConfigLoader();
        configLoader.loadConfig(new Callback() {
            @Override
            public void onSuccess() {
                loadQuestions();
            }

            @Override
            public void onFail() {
                // A failed config still ends loading, so the loop stops at the next pass end
                // instead of repeating forever.
                endLoad = true;
            }
        });
    }

    private void loadQuestions() {
        // Two or more stored questions are enough and skip the download; with 0 or 1 the next
        // batch is fetched, and success or failure both end loading.
        if (Manager.getInstance().getGameManager().getCountQuestions() > 1) {
            endLoad = true;
        } else {
            Manager.getInstance().downloadNextQuestions(new Callback() {
                @Override
                public void onSuccess() {
                    endLoad = true;
                }

                @Override
                public void onFail() {
                    endLoad = true;
                }
            });
        }
    }

    private void startAnimation() {
        // All three cards get the same swing, staggered 0, 50 and 100 ms, so the top card leads
        // and the bottom card trails.
        final AnimatorSet animCardTop = getCardAnimator(cardTop);
        AnimatorSet animCardMiddle = getCardAnimator(cardMiddle);
        animCardMiddle.setStartDelay(50);
        AnimatorSet animCardBottom = getCardAnimator(cardBottom);
        animCardBottom.setStartDelay(100);

        // Each play call adds a child with no order between them, so the three cards run together
        // apart from their delays; one pass lasts 1400 ms plus the bottom card's 100 ms, 1500 ms
        // in all.
        animatorSet = new AnimatorSet();
        animatorSet.play(animCardTop);
        animatorSet.play(animCardMiddle);
        animatorSet.play(animCardBottom);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cancel in onStop ends here too, and stops the loop.
                if (stopped) {
                    return;
                }
                // Because endLoad is checked only here, a load that finishes mid-pass waits up to
                // one pass, about 1500 ms, before MainActivity opens.
                if (endLoad) {
                    goToMainActivity();
                } else {
                    // Restarting the same set replays every card from its left end.
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.start();
    }

    private AnimatorSet getCardAnimator(View view) {
        // Every card uses cardBottom's position and size for its path; for example, a 600 px wide
        // container and a 200 px card at x 0 give a swing from 0 to 400 and back.
        float beginX = cardBottom.getX();
        float endX = centerRelative.getWidth() - cardBottom.getWidth();

        ObjectAnimator animTo = ObjectAnimator.ofFloat(view, "x", beginX, endX).setDuration(700);
        ObjectAnimator animFrom = ObjectAnimator.ofFloat(view, "x", endX, beginX).setDuration(700);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animTo);
        // animFrom follows animTo, making one 1400 ms swing out and back.
        animatorSet.play(animFrom).after(animTo);
        return animatorSet;
    }

    private void goToMainActivity() {
        // finish takes the loader off the back stack, so Back in MainActivity does not return to
        // it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
