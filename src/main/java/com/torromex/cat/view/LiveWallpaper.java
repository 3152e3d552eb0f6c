package com.torromex.cat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torromex.cat.R;
import com.torromex.cat.model.Question;

/**
 * Custom View for set category
 * load image by category and start it animation
 */
public class LiveWallpaper extends RelativeLayout {
    private static final int PERCENT = 120;

    private Bitmap bitmap;
    private AnimatorSet animatorSet;
    private boolean startedAnimation;
    /**
     * Duration in ms saved when setCategory runs before the first layout; 0 means no start is
     * pending.
     */
    private long firstDurationAnimation;
    private int imagesHeight, imagesWidth;

    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.image)
    ImageView imageView;

    //region Constructors
    public LiveWallpaper(Context context) {
        super(context);
        init();
    }

    public LiveWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWallpaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    //endregion

    //region Setup

    /**
     * Create inflate and setup view listeners
     * in root_layout listener need for discovering image size
     * and start initialize animation our image
     */
    private void init() {
        inflate(getContext(), R.layout.live_walpaper, this);
        ButterKnife.bind(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes repeat, and setting layout params below triggers another one. The
                // flag keeps sizing and setup to the first pass.
                if (!startedAnimation) {
                    startedAnimation = true;
                    // The image is 1.2× the root height and twice as wide as it is tall. For
                    // example, a root 1000 high gives an image of 1200 × 2400.
                    imagesHeight = (int) (rootLayout.getHeight() * 1.2f);
                    imagesWidth = imagesHeight * 2;
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(imagesWidth, imagesHeight));
                    initAnimation();

                    // Runs the start that setCategory deferred, then clears the pending duration.
                    if (firstDurationAnimation != 0) {
                        animatorSet.setDuration(firstDurationAnimation);
                        animatorSet.start();
                        firstDurationAnimation = 0;
                    }
                }
            }
        });
    }

    /**
     * Initializing animation for our live wallpaper
     * shifts X and Y by the part of the image outside the root layout
     * and scales the image up to 1.5 times
     */
    public void initAnimation() {
        // Each axis moves by the part of the image beyond the root. For example, with a 1000 × 720
        // root and a 1200 × 2400 image, y ends at -200 and x at -1680.
        ObjectAnimator yAnimation = ObjectAnimator.ofFloat(imageView, "y", 0f, -(imagesHeight - rootLayout.getHeight()));
        ObjectAnimator xAnimation = ObjectAnimator.ofFloat(imageView, "x", 0f, -(imagesWidth - rootLayout.getWidth()));
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.5f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimation, yAnimation, scaleXAnimation, scaleYAnimation);
    }

    /**
     * Set category for our walpaper
     * set image and start animation with given duration
     *
     * @param category given category for setup view
     * @param durationSecond given duration for animation our walpaper
     */
    public void setCategory(Question.Category category, long durationSecond) {
        if (animatorSet != null) {
            // end() snaps the running set to its end state before the image is swapped.
            animatorSet.end();
        }
        int imageDraw;
        switch (category) {
            case GEOGRAPHIC:
                imageDraw = R.drawable.category_geography_bg;
                break;
            case SPORTS:
                imageDraw = R.drawable.category_sport_bg;
                break;
            case SCIENCE:
                imageDraw = R.drawable.category_science_bg;
                break;
            case ENTERTAINMENT:
                imageDraw = R.drawable.category_entertainment_bg;
                break;
            case HISTORY:
                imageDraw = R.drawable.category_history_bg;
                break;
            case RELIGION:
                imageDraw = R.drawable.category_religion_bg;
                break;
            case LITERATURE:
                imageDraw = R.drawable.category_literature_bg;
                break;
            case MUSIC:
                imageDraw = R.drawable.category_music_bg;
                break;
            // Any other category falls back to the science image.
            default:
                imageDraw = R.drawable.category_science_bg;
        }
        // destroy previous bitmap image and create new
        if (bitmap != null) {
            bitmap = null;
            ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
        }
        bitmap = BitmapFactory.decodeResource(getResources(), imageDraw);
        imageView.setImageBitmap(null);
        imageView.setImageBitmap(bitmap);
        // Moves the image back to the origin. Starting the set sets scale back to 1 from its start
        // values.
        imageView.setX(0f);
        imageView.setY(0f);
        // Before the first layout the set does not exist yet, so the duration is stored for the
        // layout listener to use.
        if (animatorSet == null) {
            // Seconds to ms; for example, 30 becomes 30000.
            firstDurationAnimation = durationSecond * 1000;
        } else {
            animatorSet.setDuration(durationSecond * 1000);
            animatorSet.start();
        }
    }
    //endregion

    //region Life cycle
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach drops the image view, so it is bound again on every attach.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap = null;
            ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
        }
        imageView.setImageDrawable(null);
        imageView = null;
    }
    //endregion
}
