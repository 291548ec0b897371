package com.welvelio.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Lets images fall from the top edge to the bottom edge. Call init and the setters, then
 * startSnowing: a new flake starts every generate-timing ms until the whole-animate timing has
 * passed, each falls for the animate duration, and the end listener runs once the last one has
 * landed.
 */
public class SnowFlakesLayout extends FrameLayout {

    /**
     * Called on the main thread once a run is over.
     */
    public interface FlakesEndListener {
        void onFlakesEnd();
    }

    private final Random mRandom = new Random();
    private long mWholeAnimateTiming;
    private long mAnimateDuration;
    private long mGenerateSnowTiming;
    private int mImageResourceID;
    private boolean mEnableRandomCurving;
    private boolean mEnableAlphaFade;
    private FlakesEndListener mFlakesEndListener;

    private long mStartTime;
    /**
     * Counts the runs, so flakes of a run that init stopped do not count for the next one.
     */
    private int mRun;
    /**
     * True from startSnowing until the generator sees the whole-animate timing pass; no end is
     * reported while it is set.
     */
    private boolean mGenerating;
    /**
     * Flakes of the current run still falling.
     */
    private int mFallingCount;

    private final Runnable mGenerator = new Runnable() {
        @Override
        public void run() {
            // Uptime, so a wall-clock change neither stretches nor cuts the run. Example: whole
            // 3000 ms and generate 200 ms start about 15 flakes, the first one at once.
            if (SystemClock.uptimeMillis() - mStartTime < mWholeAnimateTiming) {
                addFlake();
                // A generate timing of 0 adds a flake on every pass of the main loop until the
                // run's time is up.
                postDelayed(this, mGenerateSnowTiming);
            } else {
                // Only after this can checkEnd fire, so flakes landing early in the run do not end
                // it.
                mGenerating = false;
                checkEnd();
            }
        }
    };

    public SnowFlakesLayout(Context context) {
        super(context);
    }

    public SnowFlakesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops a run that is still going and removes its flakes; the settings are kept.
     */
    public void init() {
        // Removing the pending generator first stops the old run from adding more flakes.
        removeCallbacks(mGenerator);
        // The animators of old flakes keep running after their views are removed; the new run
        // number makes their end callbacks skip the count.
        mRun++;
        mGenerating = false;
        mFallingCount = 0;
        removeAllViews();
    }

    public void setWholeAnimateTiming(long wholeAnimateTiming) {
        mWholeAnimateTiming = wholeAnimateTiming;
    }

    public void setAnimateDuration(long animateDuration) {
        mAnimateDuration = animateDuration;
    }

    public void setGenerateSnowTiming(long generateSnowTiming) {
        mGenerateSnowTiming = generateSnowTiming;
    }

    public void setImageResourceID(int imageResourceID) {
        mImageResourceID = imageResourceID;
    }

    public void setEnableRandomCurving(boolean enableRandomCurving) {
        mEnableRandomCurving = enableRandomCurving;
    }

    public void setEnableAlphaFade(boolean enableAlphaFade) {
        mEnableAlphaFade = enableAlphaFade;
    }

    public void setFlakesEndListener(FlakesEndListener flakesEndListener) {
        mFlakesEndListener = flakesEndListener;
    }

    /**
     * Starts a run. The type tells the caller's runs apart (0 on entry, 1 on exit); both fall the
     * same way. Posted, so the first flake starts once the layout has its size.
     */
    public void startSnowing(int type) {
        // Runs init first, so a second call restarts instead of running two generators.
        init();
        mGenerating = true;
        mStartTime = SystemClock.uptimeMillis();
        post(mGenerator);
    }

    private void addFlake() {
        // Captured so this flake's end is counted only if no init has happened since.
        final int run = mRun;
        final ImageView flake = new ImageView(getContext());
        flake.setImageResource(mImageResourceID);
        addView(flake, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Measured by hand because the new view is not laid out yet and its size is needed now for
        // the start position.
        flake.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int flakeHeight = flake.getMeasuredHeight();
        // x spans the width minus the flake's own width, so the flake starts fully inside; it is 0
        // when the flake is wider than the layout.
        final float startX = mRandom.nextFloat() * Math.max(0, getWidth() - flake.getMeasuredWidth());
        // Read once at start, so resizing the layout does not change a falling flake's path.
        final float endY = getHeight();
        // A curving flake sways sideways along a sine wave of random width and phase.
        final float swing = mEnableRandomCurving ? flake.getMeasuredWidth() * (1 + mRandom.nextFloat()) : 0;
        final double phase = mRandom.nextDouble() * Math.PI * 2;
        flake.setTranslationX(startX);
        // Starts just above the top edge, fully hidden.
        flake.setTranslationY(-flakeHeight);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mAnimateDuration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Goes from minus the flake height to the layout height. Example: height 40 and layout
            // 800 give -40 at f 0, 380 at f 0.5 and 800 at f 1, just past the bottom.
            flake.setTranslationY(-flakeHeight + f * (endY + flakeHeight));
            // One full sine period per fall, so the flake ends at the same sideways offset it had
            // on the first frame; a swing of 0 keeps x fixed.
            flake.setTranslationX(startX + (float) (swing * Math.sin(phase + f * Math.PI * 2)));
            if (mEnableAlphaFade) {
                // Fades linearly from opaque to clear over the fall.
                flake.setAlpha(1f - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs for flakes of a stopped run; their views are already gone.
                removeView(flake);
                if (run == mRun) {
                    mFallingCount--;
                    checkEnd();
                }
            }
        });
        // Counted before start, so the count is already up when the end callback runs.
        mFallingCount++;
        animator.start();
    }

    private void checkEnd() {
        // Both the generator must be done and no flake may still fall; with no listener nothing
        // happens.
        if (!mGenerating && mFallingCount == 0 && mFlakesEndListener != null) {
            mFlakesEndListener.onFlakesEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A screen that is gone gets no end callback.
        removeCallbacks(mGenerator);
        mFlakesEndListener = null;
    }
}
