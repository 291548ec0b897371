/*
 * Drives the expand and collapse animation of a stacked button menu inside an anchor container.
 * setButtons must be called before expand or collapse, because both walk the button list. Expand
 * makes the buttons visible, slides each one up with ObjectAnimators and grows the anchor to the
 * buttons' total height. Collapse slides the buttons back to 0, shrinks the anchor to the first
 * button's height and hides the buttons when the resize ends. The collapsed flag changes at the
 * start of each call, not when the animation finishes.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FabMenuAnimator
{
    /**
     * Container whose size is animated; its current width is passed as the target, so only its
     * height changes.
     */
    private final View anchorView;
    private final int animationDuration;
    private final int expandInterpolatorId;
    private final int collapseInterpolatorId;
    private final int slideInterpolatorId;
    private List<View> buttons;
    private boolean collapsed = true;
    /**
     * False by default, so visibility changes skip the last button and it keeps whatever
     * visibility it already has.
     */
    private boolean allVisible;

    public FabMenuAnimator(View anchorView,
                           int animationDuration,
                           int expandInterpolatorId,
                           int collapseInterpolatorId,
                           int slideInterpolatorId)
    {
        this.anchorView = anchorView;
        this.animationDuration = animationDuration;
        this.expandInterpolatorId = expandInterpolatorId;
        this.collapseInterpolatorId = collapseInterpolatorId;
        this.slideInterpolatorId = slideInterpolatorId;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isExpanded() {
        return !isCollapsed();
    }

    public void setButtons(List<View> buttons) {
        this.buttons = buttons;
    }

    /**
     * Buttons are made visible before their slide starts so the motion can be seen; the callback
     * fires when the container resize ends, not when the button animators end.
     */
    public void expand(AnimationEndCallback animationEndCallback) {
        setCollapsed(false);
        setButtonsVisibility(View.VISIBLE);
        animateButtonsIn();
        animateContainerIn(animationEndCallback);
    }

    /**
     * Buttons stay visible while sliding back and are set INVISIBLE only in the resize end
     * callback, so the callback passed here runs after they are hidden.
     */
    public void collapse(final AnimationEndCallback animationEndCallback) {
        setCollapsed(true);
        animateButtonsOut();
        animateContainerOut(animationEndCallback);
    }

    public void layoutButton(View button) {
        setBottomGravity(button);
    }

    public void setAllVisible(boolean allVisible) {
        this.allVisible = allVisible;
    }

    public void reset() {
        // This leaves an empty list, so setButtons must be called again before the next collapse,
        // which reads buttons.get(0); allVisible is not changed.
        buttons = new ArrayList<>();
        collapsed = true;
    }

    private void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    private void animateButtonsIn() {
        int buttonCount = buttons.size();
        Animator[] animators = new Animator[buttonCount];
        for (int i = 0; i < buttonCount; i++) {
            View view = buttons.get(i);
            animators[i] = createTranslation(loadExpandInterpolator(), view, getTranslationOffset(i));
        }
        playTogether(animators);
    }

    private void animateButtonsOut() {
        int buttonCount = buttons.size();
        TimeInterpolator interpolator = loadCollapseInterpolator();
        Animator[] animators = new Animator[buttonCount];
        for (int i = 0; i < buttonCount; i++) {
            View view = buttons.get(i);
            animators[i] = createTranslation(interpolator, view, 0);
        }
        playTogether(animators);
    }

    private void animateContainerIn(AnimationEndCallback callback) {
        float startWidth = anchorView.getWidth();
        float newHeight = getTotalHeight();
        ViewResizeAnimation resizeAnimation = createResizeAnimation(startWidth, loadSlideInterpolator(), newHeight, callback);
        anchorView.startAnimation(resizeAnimation);
    }

    private void animateContainerOut(AnimationEndCallback callback) {
        float startWidth = anchorView.getWidth();
        float newHeight = getFirstButtonHeightWithMargins();
        ViewResizeAnimation resizeAnimation = createResizeAnimation(startWidth, loadSlideInterpolator(), newHeight, new AnimationEndCallback()
        {
            @Override
            public void onAnimationEnd() {
                setButtonsVisibility(View.INVISIBLE);
                callback.onAnimationEnd();
            }
        });
        anchorView.startAnimation(resizeAnimation);
    }

    private ObjectAnimator createTranslation(TimeInterpolator interpolator, View view, float newValue) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", newValue);
        translation.setInterpolator(interpolator);
        translation.setDuration(animationDuration);
        return translation;
    }

    private ViewResizeAnimation createResizeAnimation(float startWidth, Interpolator interpolator, float newHeight, final AnimationEndCallback callback) {
        final ViewResizeAnimation resizeAnimation = new ViewResizeAnimation(anchorView, startWidth, newHeight);
        resizeAnimation.setInterpolator(interpolator);
        // The resize runs 1.16 times the button duration, so 300 becomes 348; it outlasts the
        // slides and its end marks the end of the whole animation. This replaces the 250 set in
        // ViewResizeAnimation's constructor.
        resizeAnimation.setDuration((long) (animationDuration * 1.16f));
        resizeAnimation.setAnimationListener(new AnimationListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onAnimationEnd();
            }
        });
        return resizeAnimation;
    }

    private void playTogether(Animator[] animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    /**
     * The offset for button i is minus the summed height plus left and right margins of every
     * button after it. With three buttons 48 tall and no margins, index 0 moves by -96, index 1 by
     * -48 and index 2 by 0.
     */
    private float getTranslationOffset(int viewPos) {
        float offset = 0;
        for (int i = buttons.size() - 1; i > viewPos; i--) {
            View view = buttons.get(i);
            offset = -view.getHeight() - getRightMargin(view) - getLeftMargin(view) + offset;
        }
        return offset;
    }

    private void setButtonsVisibility(int visibility) {
        // The count stops at size - 1 when allVisible is false; an empty list then gives -1 and
        // the loop does nothing.
        int buttonsCount = allVisible ? buttons.size() : buttons.size() - 1;
        for (int i = 0; i < buttonsCount; i++) {
            View button = buttons.get(i);
            button.setVisibility(visibility);
        }
    }

    private TimeInterpolator loadExpandInterpolator() {
        return AnimationUtils.loadInterpolator(anchorView.getContext(), expandInterpolatorId);
    }

    private TimeInterpolator loadCollapseInterpolator() {
        return AnimationUtils.loadInterpolator(anchorView.getContext(), collapseInterpolatorId);
    }

    private Interpolator loadSlideInterpolator() {
        return AnimationUtils.loadInterpolator(anchorView.getContext(), slideInterpolatorId);
    }

    private int getTotalHeight() {
        int totalHeight = 0;
        for (View v : buttons) {
            totalHeight += v.getHeight() + getRightMargin(v) + getLeftMargin(v);
        }
        return totalHeight;
    }

    private int getRightMargin(View view) {
        // The cast requires every button to carry FrameLayout.LayoutParams; any other params type
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        return layoutParams.rightMargin;
    }

    private int getLeftMargin(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        return layoutParams.leftMargin;
    }

    /**
     * Collapsed height is the first button alone, with its top and bottom margins.
     */
    private float getFirstButtonHeightWithMargins() {
        View view = buttons.get(0);
        int height = view.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        return height + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    private void setBottomGravity(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Bottom-centred gravity makes the untranslated position the bottom of the container, so
        // negative translations stack the buttons upward.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public interface AnimationEndCallback
    {
        void onAnimationEnd();
    }
}
