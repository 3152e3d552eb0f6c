/*
 * Shows the current score, best score and remaining lives, and animates them between a resting
 * layout and a compact top-left layout. setState either snaps back to rest or plays a prepared
 * AnimatorSet, while createNewRecordForAnimation only prepares the next score effect (pulse, lost
 * life or game over) in animatorNewRecord, which plays when the return from top-left ends. The
 * animators store x and y values read when they are built, so they are built after layout and
 * rebuilt when the score gains or loses a digit. A PresenterRecords, created on first attach,
 * supplies the values.
 */
package com.torromex.cat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torromex.cat.R;
import com.torromex.cat.controller.PresenterRecords;
import com.torromex.cat.helpers.Common;
import com.torromex.cat.helpers.IntentService;

public class Records extends LinearLayout {

    public enum State {
        TO_TOP_LEFT, FROM_TOP_LEFT, BEGIN_STATE
    }

    @BindView(R.id.record) TextView record;
    /**
     * Given the same text as record wherever record's text is set here and never moved by this
     * class, so its x is record's resting position.
     */
    @BindView(R.id.record_fantom) TextView recordFantom;
    @BindView(R.id.best_record) TextView bestRecord;
    @BindView(R.id.best_record_layout) LinearLayout bestRecordLayout;
    @BindView(R.id.user_lifes) LifesView userLifes;
    @BindView(R.id.record_layout) LinearLayout recordLayout;

    private State state;

    /**
     * Resting position of userLifes, restored by BEGIN_STATE and by the return animation.
     */
    private float userLifesBeginY, userLifesBeginX;

    private AnimatorSet animatorToTopLeft, animatorFromTopLeft;
    private AnimatorSet animatorNewRecord;
    /**
     * Set when the score's digit count changes or after BEGIN_STATE, so the next animator build
     * reads fresh positions instead of reusing old ones.
     */
    private boolean changeLengthStringRecord;

    private PresenterRecords presenterRecords;

    public Records(Context context) {
        super(context);
        init();
    }

    public Records(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Records(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The presenter survives detach, so a later attach reuses it and only calls onStart again.
        if(presenterRecords == null) {
            presenterRecords = new PresenterRecords(this);
        }
        presenterRecords.onStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenterRecords.onStop();
        super.onDetachedFromWindow();
    }

    private void init() {
        state = State.BEGIN_STATE;
        // Inflating and binding in init, which every constructor calls, sets the child fields
        // before any other method can use them.
        inflate(getContext(), R.layout.records, this);
        ButterKnife.bind(this);

        // create the TO_TOP_LEFT animation once the layout positions are known
        recordLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener stays registered and fires on every layout pass; this check
                        // builds the animator only on the first pass, once children have their
                        // laid-out coordinates.
                        if(animatorToTopLeft == null) {
                            createAnimationTopLeft();
                        }
                    }
                });
    }


    // Create animation for TO_TOP_LEFT  state
    private void createAnimationTopLeft() {

        userLifesBeginY = userLifes.getY();
        userLifesBeginX = userLifes.getX();

        // Record animation
        ObjectAnimator recordAnim = ObjectAnimator
                .ofFloat(record, "x", recordFantom.getX(), Common.dpToPx(20));
        // Best record animation
        ObjectAnimator bestRecordAnim = ObjectAnimator
                .ofFloat(bestRecordLayout, "alpha", 1f, 0f)
                .setDuration(200);


        // User lifes animation
        ObjectAnimator lifesAnimToX = ObjectAnimator.ofFloat(userLifes, "x", userLifesBeginX, Common.dpToPx(20));
        ObjectAnimator lifesAnimToY = ObjectAnimator.ofFloat(userLifes, "y", userLifesBeginY, bestRecordLayout.getY());

        // Main animation
        animatorToTopLeft = new AnimatorSet();

        animatorToTopLeft.playTogether(recordAnim, bestRecordAnim,
                lifesAnimToY, lifesAnimToX);

        animatorToTopLeft.setInterpolator(new LinearInterpolator());
        // setDuration on an AnimatorSet applies to every child, so all four run 500 ms, the 200 ms
        // fade included.
        animatorToTopLeft.setDuration(500);

        animatorToTopLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
               // A prepared score effect is finished at once so its final values, and for a pulse
               // its new text, are in place before the move; it is then dropped so a later return
               // will not replay it.
               if(animatorNewRecord != null) {
                    animatorNewRecord.end();
                    animatorNewRecord = null;
               }

                // Undoes the red set for a lost life or game over.
                record.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Built here, with the views at their top-left positions, because the return
                // animator starts from their current x and y; a digit-count change forces a
                // rebuild.
                if(animatorFromTopLeft == null || changeLengthStringRecord) {
                    changeLengthStringRecord = false;
                    createAnimationFromTopLeft();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setUserLifes(int lifes) {
        userLifes.setLifes(lifes);
    }

    public void setRecord(int record) {
        this.record.setText(Integer.toString(record));
        recordFantom.setText(Integer.toString(record));
    }

    public void setBestRecord(int bestRecord) {
        this.bestRecord.setText(Integer.toString(bestRecord));
    }


    // Create animation for transition FROM_TOP_LEFT state
    private void createAnimationFromTopLeft() {

        // Record animation
        ObjectAnimator recordAnim = ObjectAnimator
                .ofFloat(record, "x", record.getX(), recordFantom.getX());
        // Best record animation
        ObjectAnimator bestRecordAnim = ObjectAnimator
                .ofFloat(bestRecordLayout, "alpha", 0f, 1f)
                .setDuration(200);
        // With the set's 500 ms applied to it, the fade runs from 300 ms to 800 ms, ending 300 ms
        // after the moves.
        bestRecordAnim.setStartDelay(300);

        // User lifes animation
        ObjectAnimator lifesAnimToX = ObjectAnimator.ofFloat(userLifes, "x", userLifes.getX(), userLifesBeginX);
        ObjectAnimator lifesAnimToY = ObjectAnimator.ofFloat(userLifes, "y", userLifes.getY(), userLifesBeginY);

        // Main animation
        animatorFromTopLeft = new AnimatorSet();

        animatorFromTopLeft.playTogether(recordAnim, bestRecordAnim,
                lifesAnimToY, lifesAnimToX);

        animatorFromTopLeft.setInterpolator(new LinearInterpolator());
        animatorFromTopLeft.setDuration(500);
        animatorFromTopLeft.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The effect plays only once the view is back at rest; it is not cleared here, so
                // a later return starts it again unless TO_TOP_LEFT has dropped it.
                if(animatorNewRecord != null) {
                    animatorNewRecord.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    // change state
    public void setState(State state) {
        this.state = state;
        switch (state) {
            case BEGIN_STATE:
                // Ending first lets end listeners run and stops final animated values from
                // overwriting the positions set below.
                endAllAnimation();
                // Goes through the presenter, which exists only after the view has been attached.
                updateAll();

                record.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                record.setX(recordFantom.getX());

                bestRecordLayout.setAlpha(1);
                userLifes.setX(userLifesBeginX);
                userLifes.setY(userLifesBeginY);

                // updateAll may have changed the score's digit count, so the next TO_TOP_LEFT end
                // rebuilds the return animator.
                changeLengthStringRecord = true;

                break;
            case TO_TOP_LEFT:
                endAllAnimation();
                // Null until the first layout pass has built it; the change is then not animated.
                if(animatorToTopLeft != null) {
                    animatorToTopLeft.start();
                }
                break;
            case FROM_TOP_LEFT:
                endAllAnimation();
                // Null until a TO_TOP_LEFT run has ended and built it.
                if(animatorFromTopLeft != null) {
                    animatorFromTopLeft.start();
                }
                break;
        }
    }

    // Stop all animation
    public void endAllAnimation() {
        if(animatorToTopLeft != null) {
            // end() jumps to the final values, like the others, so the FROM_TOP_LEFT build in
            // onAnimationEnd reads the top-left positions even when the move is cut short.
            animatorToTopLeft.end();
        }

        if(animatorFromTopLeft != null) {
            animatorFromTopLeft.end();
        }

        // Ended last so that a score effect started by the FROM_TOP_LEFT end listener above is
        // finished too, including an endlessly repeating game-over set.
        if(animatorNewRecord != null) {
            animatorNewRecord.end();
        }
    }


    // Prepare the animation for the new record, a lost life or game over
    public void createNewRecordForAnimation(final int newRecord, final int newBestRecord, int newLifes, final boolean success) {
        // No lives left takes priority over success; a failed pop with lives left takes the
        // decrease animation supplied by userLifes instead of a pulse.
        if(newLifes == 0) {
            // GAME_OVER -- DIE CAT!
            record.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            createAnimationGameOver(newRecord);
        } else if (success) {
            // SUCCESSFUL POP

            // record animation scale X to
            ObjectAnimator animRecordScaleXTo = ObjectAnimator.ofFloat(record, "scaleX", 1, 2f);

            // record animation scale Y to
            ObjectAnimator animRecordScaleYTo = ObjectAnimator.ofFloat(record, "scaleY", 1, 2f);

            // The number switches at the peak of the pulse, while the text is at double size.
            animRecordScaleXTo.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    String oldRecordStr = record.getText().toString();
                    String newRecordStr = Integer.toString(newRecord);
                    // From 99 to 100 the lengths are 2 and 3, so the flag is set and the animators
                    // are rebuilt from the new positions.
                    if(oldRecordStr.length() != newRecordStr.length()) {
                        changeLengthStringRecord = true;
                    }
                    record.setText(Integer.toString(newRecord));
                    recordFantom.setText(Integer.toString(newRecord));
                    bestRecord.setText(Integer.toString(newBestRecord));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // record animation scale X from
            ObjectAnimator animRecordScaleXFrom = ObjectAnimator.ofFloat(record, "scaleX", 2f, 1);

            // record animation scale Y from
            ObjectAnimator animRecordScaleYFrom = ObjectAnimator.ofFloat(record, "scaleY", 2f, 1);

            // Main animation
            animatorNewRecord = new AnimatorSet();

            animatorNewRecord.playTogether(animRecordScaleXTo, animRecordScaleYTo);
            // The shrink pair is chained after the grow X animator, giving a scale of 1 to 2 and
            // back to 1.
            animatorNewRecord.play(animRecordScaleXFrom)
                    .with(animRecordScaleYFrom)
                    .after(animRecordScaleXTo);

            // After the 300 ms delay each child runs 60 ms: growing from 300 to 360 ms, then
            // shrinking from 360 to 420 ms.
            animatorNewRecord.setDuration(60);
            animatorNewRecord.setStartDelay(300);
            animatorNewRecord.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Rebuilds the TO_TOP_LEFT animator once the new text is in place and the view
                    // is at rest, so it reads the new resting coordinates.
                    if(changeLengthStringRecord) {
                        createAnimationTopLeft();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            record.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            // Only prepared here; like the other effects it plays when the return animation ends.
            animatorNewRecord = userLifes.getDecreaseAnim();
        }
    }


    // Create game over animation
    private void createAnimationGameOver(final int maxRecord) {

        // Record animation SCALE X
        ObjectAnimator animatorRecordScaleGameOver = ObjectAnimator
                .ofFloat(record, "scaleX", 1f, 0.7f);
        animatorRecordScaleGameOver.setDuration(300);
        animatorRecordScaleGameOver.setInterpolator(new LinearInterpolator());
        // Repeats forever, reversing each time, so the score pulses between full and 70% width
        // until the set is ended.
        animatorRecordScaleGameOver.setRepeatMode(ObjectAnimator.REVERSE);
        animatorRecordScaleGameOver.setRepeatCount(ObjectAnimator.INFINITE);
        animatorRecordScaleGameOver.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat counts the shown score down by one and wraps to maxRecord below
                // zero: from 2 with maxRecord 5 it shows 1, 0, 5, 4.
                int currentRecord = Integer.valueOf(record.getText().toString());
                if(--currentRecord < 0) {
                    currentRecord = maxRecord;
                }
                record.setText(Integer.toString(currentRecord));
                recordFantom.setText(Integer.toString(currentRecord));
            }
        });

        // Record animation SCALE Y
        ObjectAnimator animatorRecordScaleYGameOver = ObjectAnimator
                .ofFloat(record, "scaleY", 1f, 0.7f);
        animatorRecordScaleYGameOver.setDuration(300);
        animatorRecordScaleYGameOver.setInterpolator(new LinearInterpolator());
        animatorRecordScaleYGameOver.setRepeatMode(ObjectAnimator.REVERSE);
        animatorRecordScaleYGameOver.setRepeatCount(ObjectAnimator.INFINITE);

        // No duration is set on this set, so each child keeps its own.
        animatorNewRecord = new AnimatorSet();

        animatorNewRecord.playTogether(animatorRecordScaleGameOver, animatorRecordScaleYGameOver,
                userLifes.getAnimGameOver());
    }

    public void updateAll() {
        presenterRecords.updateAll();
    }

    /**
     * Reached through the debounced listener set up in Records$$ViewBinder.
     */
    @OnClick(R.id.button_leaderboard)
    void leaderboardClick() {
        IntentService.sendIntent(IntentService.OPEN_GOOGLE_GAME_LEADERBOARD);
    }

    @OnClick(R.id.button_achievements)
    void achievementsClick() {
        IntentService.sendIntent(IntentService.OPEN_GOOGLE_GAME_ACHIEVEMENTS);
    }
}
