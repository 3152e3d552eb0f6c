/*
 * Shows up to three lives as paired full and empty icons whose visibility is set through alpha,
 * and builds animations for losing a life and for game over. currentLifes is the shared state:
 * setLifes writes it and resets every icon, and each getDecreaseAnim call lowers it by one until
 * it reaches zero. getAnimGameOver returns a cached, endlessly blinking animator on the first
 * life; setLifes ends it.
 */
package com.torromex.cat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;

public class LifesView extends LinearLayout {

    private static final String LOG_TAG = LifesView.class.getSimpleName();

    private static final int MAX_LIFES = 3;

    @BindView(R.id.life1_empty)
    ImageView life1Empty;
    @BindView(R.id.life1_full)
    ImageView life1Full;
    @BindView(R.id.life2_empty)
    ImageView life2Empty;
    @BindView(R.id.life2_full)
    ImageView life2Full;
    @BindView(R.id.life3_empty)
    ImageView life3Empty;
    @BindView(R.id.life3_full)
    ImageView life3Full;
    @BindView(R.id.separator1)
    View separator1;
    @BindView(R.id.separator2)
    View separator2;

    /**
     * The count currently shown. It always stays within 0 to MAX_LIFES, because setLifes clamps it
     * and getDecreaseAnim never lowers it below 0.
     */
    private int currentLifes;

    private ObjectAnimator animGameOver;


    public LifesView(Context context) {
        super(context);
        init();
    }

    public LifesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LifesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.lifes, this);
        ButterKnife.bind(this);
        // Runs after binding because setLifes writes to the bound icons; the view therefore starts
        // out showing three empty slots.
        setLifes(0);
    }

    public void setLifes(int lifes) {
        Log.d(LOG_TAG, "setLifes  lifes = " + lifes);
        // Clamps the input to the range 0 to 3: for example, 5 shows three full lives and -1 shows
        // none.
        if (lifes > MAX_LIFES) lifes = MAX_LIFES;
        if (lifes < 0) lifes = 0;

        currentLifes = lifes;

        // Ends any game-over blink before the alpha reset below, so the blink's final alpha on
        // life1Full cannot land afterward and override the new state.
        if(animGameOver!=null)
            animGameOver.end();

        life1Full.setAlpha(0f);
        life2Full.setAlpha(0f);
        life3Full.setAlpha(0f);
        life1Empty.setAlpha(0f);
        life2Empty.setAlpha(0f);
        life3Empty.setAlpha(0f);

        switch (lifes) {
            case 0:
                life1Empty.setAlpha(1f);
                life2Empty.setAlpha(1f);
                life3Empty.setAlpha(1f);
                break;
            case 1:
                life1Full.setAlpha(1f);
                life2Empty.setAlpha(1f);
                life3Empty.setAlpha(1f);
                break;
            case 2:
                life1Full.setAlpha(1f);
                life2Full.setAlpha(1f);
                life3Empty.setAlpha(1f);
                break;
            case MAX_LIFES:
                life1Full.setAlpha(1f);
                life2Full.setAlpha(1f);
                life3Full.setAlpha(1f);
                break;
        }
    }

    public AnimatorSet getDecreaseAnim() {
        Log.d(LOG_TAG, "getDecreaseAnim currentLifes = " + currentLifes);
        View decreaseLife = null;
        View decreaseLifeEmpty = null;

        // Picks the highest full slot and lowers currentLifes immediately, not when the animation
        // ends. With 2 lives it takes life2Full and leaves currentLifes at 1, so two calls without
        // setLifes in between target two different slots.
        if (currentLifes == MAX_LIFES) {
            currentLifes--;
            decreaseLife = life3Full;
            decreaseLifeEmpty = life3Empty;
        } else if (currentLifes == MAX_LIFES - 1) {
            currentLifes--;
            decreaseLife = life2Full;
            decreaseLifeEmpty = life2Empty;
        } else if (currentLifes == MAX_LIFES - 2) {
            currentLifes--;
            decreaseLife = life1Full;
            decreaseLifeEmpty = life1Empty;
        }

        AnimatorSet animatorSet;

        // At zero lives there is nothing to remove, so an empty AnimatorSet is returned that the
        // caller can still start.
        if(decreaseLife==null) {
            Log.d(LOG_TAG, "getDecreaseAnim NULL");
            animatorSet = new AnimatorSet();
        }else {
            // The target is three icon heights above the current position: at y 40 with height 20,
            // the icon rises to -20. Position and height are read now; before layout both are 0,
            // and the icon would not move.
            float y = decreaseLife.getY() - decreaseLife.getHeight() * 3;
            LinearInterpolator li = new LinearInterpolator();

            ObjectAnimator animLifeUp = ObjectAnimator.ofFloat(decreaseLife, "y",
                    decreaseLife.getY(), y);
            animLifeUp.setDuration(200);
            animLifeUp.setInterpolator(li);

            ObjectAnimator animLifeAlphaTo = ObjectAnimator.ofFloat(decreaseLife, "alpha",
                    1f, 0).setDuration(200);
            animLifeAlphaTo.setInterpolator(li);

            // The 1 ms move down and fade back in restore the icon's position and alpha after the
            // rise, so the slot is back in place for a later setLifes.
            ObjectAnimator animLifeDown = ObjectAnimator.ofFloat(decreaseLife, "y",
                    y, decreaseLife.getY());
            animLifeDown.setDuration(1);

            ObjectAnimator animLifeAlphaFrom = ObjectAnimator.ofFloat(decreaseLife, "alpha",
                    0, 1f).setDuration(1);
            animLifeAlphaFrom.setInterpolator(li);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animLifeUp, animLifeAlphaTo);
            // The rise and fade run together for 200 ms, then the restore pair plays once
            // animLifeUp finishes.
            animatorSet.play(animLifeDown).with(animLifeAlphaFrom).after(animLifeUp);

            final View finalDecreaseLife = decreaseLife;
            final View finalDecreaseLifeEmpty = decreaseLifeEmpty;
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Shows the empty icon under the full one as the animation starts, so the slot
                    // reads as empty once the full icon fades away.
                    finalDecreaseLifeEmpty.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The restore step set the full icon's alpha back to 1, so it is hidden again
                    // here, leaving only the empty icon visible.
                    finalDecreaseLife.setAlpha(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        return animatorSet;
    }

    public ObjectAnimator getAnimGameOver() {
        Log.d(LOG_TAG, "GET AnimGameOver");
        if(animGameOver==null) {
            animGameOver = ObjectAnimator.ofFloat(life1Full, "alpha",
                    1, 0);
            animGameOver.setDuration(200);
            // Infinite reverse repeats make life1Full blink between visible and hidden every 200
            // ms until something ends it, as setLifes does.
            animGameOver.setRepeatCount(ObjectAnimator.INFINITE);
            animGameOver.setRepeatMode(ObjectAnimator.REVERSE);
            animGameOver.setInterpolator(new LinearInterpolator());
            animGameOver.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Reveals the empty first-life icon so the blink alternates between full and
                    // empty instead of between full and nothing.
                    life1Empty.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return animGameOver;
    }

}
