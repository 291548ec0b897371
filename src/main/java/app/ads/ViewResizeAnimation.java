/*
 * Animation that moves a view's layout width and height from their values at construction to the
 * given targets, requesting a new layout on each step.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ViewResizeAnimation extends Animation
{

    private float targetHeight;
    private float targetWidth;
    private float startHeight;
    private float startWidth;
    private View view;

    ViewResizeAnimation(View view, float targetWidth, float targetHeight) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        // The start size is captured at construction, so the view must already be laid out; an
        // unmeasured view starts from 0.
        this.startHeight = view.getHeight();
        this.startWidth = view.getWidth();
        this.view = view;
        setDuration(250);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear interpolation, truncated to int when applied: going from 100 to 300, time 0.5
        // gives 200.
        float height = (targetHeight - startHeight) * interpolatedTime + startHeight;
        float width = (targetWidth - startWidth) * interpolatedTime + startWidth;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
