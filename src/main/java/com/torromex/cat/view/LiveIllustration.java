package com.torromex.cat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;

/**
 * Custom View for creation live illustration.
 *
 */
public class LiveIllustration extends RelativeLayout {
    /**
     * Bound by ButterKnife in init(); null until bind runs and again after an unbind.
     */
    @BindView(R.id.cat_image)
    ImageView catImage;
    @BindView(R.id.man_image)
    ImageView manImage;
    @BindView(R.id.card1_image)
    ImageView card1Image;
    @BindView(R.id.card2_image)
    ImageView card2Image;
    @BindView(R.id.card3_image)
    ImageView card3Image;
    @BindView(R.id.cards_layout)
    FrameLayout cardsLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * animation set of the illustration
     * not null once its initialization has been started
     */
    private AnimatorSet illustrationAnimSet;

    /**
     * used for checking if illustration animSet is init
     * before animation set initialize we can't animate
     */
    private boolean initAnimSet;

    /**
     * used for checking that we need to start illustration anim
     * as soon as the animation set is initialized
     */
    private boolean needStartAnimation;

    //region Constructors
    public LiveIllustration(Context context) {
        super(context);
        init();
    }

    public LiveIllustration(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveIllustration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    //endregion

    //region Setup
    /**
     * make inflate view and setup view listeners
     */
    private void init() {
        // Inflate must come before bind, because bind looks up the ids inside the layout inflated
        // into this view.
        inflate(getContext(), R.layout.live_illustration, this);
        ButterKnife.bind(this);
        // This fires on every layout pass. Only the first call builds the set, because
        // startIllustrationAnimation checks for null. The start and end values are read from view
        // sizes and positions, which hold real values only after layout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /* initialize illustration animation
                * when root layout is laid out */
                startIllustrationAnimation();
            }
        });
    }
    //endregion

    /**
     * hide all illustration insize image
     */
    public void hideAll() {
        catImage.setAlpha(0f);
        manImage.setAlpha(0f);
        card1Image.setAlpha(0f);
        card2Image.setAlpha(0f);
        card3Image.setAlpha(0f);
    }

    /**
     * post the initialization to the main thread
     */
    private void startIllustrationAnimation() {
        // The set is assigned before the posted build runs, so later layout passes skip this block.
        // The set can be non-null while its build is still pending, so startAnimation also checks
        // initAnimSet.
        if (illustrationAnimSet == null) {
            illustrationAnimSet = new AnimatorSet();
            // Created on the layout callback's thread, so runnables posted to it run on that
            // thread's looper. The build runs there too, since it reads and changes the views.
            final Handler uiHandler = new Handler();
            Runnable initAnim = new Runnable() {
                @Override
                public void run() {
                    //region initialize all illustration
                    manImage.setAlpha(0f);
                    catImage.setAlpha(0f);
                    card1Image.setAlpha(0f);
                    card2Image.setAlpha(0f);
                    card3Image.setAlpha(0f);

                    // anim for man shifting
                    ObjectAnimator manShiftAnim = ObjectAnimator.ofFloat(manImage, "y",
                            rootLayout.getHeight(), manImage.getY());
                    manShiftAnim.setInterpolator(new OvershootInterpolator());
                    manShiftAnim.setDuration(500);
                    manShiftAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Card positions and rotations are reset on every run, so a replay
                            // starts from the same pose. The man becomes visible only once his
                            // slide begins.
                            hideAll();
                            card1Image.setX(0f);
                            card1Image.setY(0f);
                            card2Image.setX(0f);
                            card2Image.setY(0f);
                            card3Image.setX(0f);
                            card3Image.setY(0f);
                            card1Image.setRotation(0f);
                            card3Image.setRotation(0f);
                            manImage.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    // anim for cat shifting
                    ObjectAnimator catShiftAnim = ObjectAnimator.ofFloat(catImage, "x",
                            0 - catImage.getWidth() * 1.2f, catImage.getX());
                    catShiftAnim.setInterpolator(new LinearInterpolator());
                    catShiftAnim.setDuration(500);
                    catShiftAnim.setStartDelay(40);
                    catShiftAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            catImage.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    // cards layout shiftin anim
                    ObjectAnimator cardLayoutShiftAnim = ObjectAnimator.ofFloat(cardsLayout, "y",
                            rootLayout.getHeight(), cardsLayout.getY());
                    cardLayoutShiftAnim.setInterpolator(new OvershootInterpolator());
                    cardLayoutShiftAnim.setDuration(500);
                    // The timeline runs: man 0–500 ms, cat 40–540 ms, cards 400–900 ms. The card
                    // tilts below start after the cards finish, plus their 100 ms delay, so they
                    // run about 1000–1200 ms.
                    cardLayoutShiftAnim.setStartDelay(400);
                    cardLayoutShiftAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            card1Image.setAlpha(1f);
                            card2Image.setAlpha(1f);
                            card3Image.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    // card 3 rotation anim
                    ObjectAnimator card3RotateAnim = ObjectAnimator.ofFloat(card3Image, "rotation", 0f, -10f);
                    card3RotateAnim.setInterpolator(new LinearInterpolator());
                    card3RotateAnim.setDuration(200);
                    card3RotateAnim.setStartDelay(100);
                    // card 3 y animation
                    ObjectAnimator card3YAnim = ObjectAnimator.ofFloat(card3Image, "y", 0f, card3Image.getHeight() / 15);
                    card3YAnim.setInterpolator(new LinearInterpolator());
                    card3YAnim.setDuration(200);
                    card3YAnim.setStartDelay(100);
                    // card3 x animation
                    ObjectAnimator card3XAnim = ObjectAnimator.ofFloat(card3Image, "x", 0f, - card3Image.getWidth() / 7);
                    card3XAnim.setInterpolator(new LinearInterpolator());
                    card3XAnim.setDuration(200);
                    card3XAnim.setStartDelay(100);
                    // card 1 rotation anim
                    ObjectAnimator card1RotateAnim = ObjectAnimator.ofFloat(card1Image, "rotation", 0f, 10f);
                    card1RotateAnim.setInterpolator(new LinearInterpolator());
                    card1RotateAnim.setDuration(200);
                    card1RotateAnim.setStartDelay(100);
                    // card 1 y animation
                    ObjectAnimator card1YAnim = ObjectAnimator.ofFloat(card1Image, "y", 0f, card1Image.getHeight() / 15);
                    card1YAnim.setInterpolator(new LinearInterpolator());
                    card1YAnim.setDuration(200);
                    card1YAnim.setStartDelay(100);
                    // card1 x animation
                    ObjectAnimator card1XAnim = ObjectAnimator.ofFloat(card1Image, "x", 0f, card1Image.getWidth() / 7);
                    card1XAnim.setInterpolator(new LinearInterpolator());
                    card1XAnim.setDuration(200);
                    card1XAnim.setStartDelay(100);
                    //endregion
                    // combine animations into the set
                    illustrationAnimSet.playTogether(manShiftAnim, catShiftAnim, cardLayoutShiftAnim);
                    illustrationAnimSet.play(card3RotateAnim).after(cardLayoutShiftAnim);
                    illustrationAnimSet.play(card3YAnim).after(cardLayoutShiftAnim);
                    illustrationAnimSet.play(card3XAnim).after(cardLayoutShiftAnim);
                    illustrationAnimSet.play(card1RotateAnim).after(cardLayoutShiftAnim);
                    illustrationAnimSet.play(card1YAnim).after(cardLayoutShiftAnim);
                    illustrationAnimSet.play(card1XAnim).after(cardLayoutShiftAnim);
                    // Set only after the set is fully built; startAnimation starts the set
                    // directly only when this is true.
                    initAnimSet = true;
                    // If startAnimation was called before the set was ready, the start is posted
                    // to the handler's thread here.
                    if (needStartAnimation) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                needStartAnimation = false;
                                illustrationAnimSet.start();
                            }
                        });
                    }
                }
            };
            uiHandler.post(initAnim);
        }
    }

    /**
     * method for start animi if AnimationSet init initialized
     */
    public void startAnimation() {
        // end() snaps a running set to its end state before the restart. The onAnimationStart
        // listeners then reset the poses.
        if (initAnimSet && illustrationAnimSet != null) {
            illustrationAnimSet.end();
            illustrationAnimSet.start();
        } else {
            // The start is deferred and picked up once the posted build finishes the set.
            needStartAnimation = true;
        }
    }
}
