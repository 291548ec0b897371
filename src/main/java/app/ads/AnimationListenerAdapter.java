package app.ads;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that does nothing; override what you need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * The empty bodies let a subclass override only the callbacks it uses.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
