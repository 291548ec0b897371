package com.welvelio.callshow.ui.view.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.FabMenuAnimator;
import app.ads.ItemBindListener;
import app.ads.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of buttons, one per ItemInfo, of which only item 0 shows. A tap on item 0 expands the
 * others upward above it; while expanded, taps on any item go to the click listener with the
 * item's position. An item's resource id is the button's image and its position field, when set,
 * the button's background.
 */
public class ExpandableSelector extends FrameLayout {

    /**
     * Milliseconds for each expand and collapse animation.
     */
    private static final int ANIMATION_DURATION = 300;

    private final FabMenuAnimator mAnimator;
    private ItemBindListener mClickListener;

    public ExpandableSelector(Context context) {
        this(context, null);
    }

    public ExpandableSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator = new FabMenuAnimator(this, ANIMATION_DURATION,
                android.R.anim.accelerate_interpolator,
                android.R.anim.decelerate_interpolator,
                android.R.anim.decelerate_interpolator);
    }

    /**
     * Replaces the buttons. They are added in reverse, so item 0 is the last child: drawn on top
     * and the one the animator leaves in place.
     */
    public void showExpandableItems(List<ItemInfo> items) {
        // Old buttons and animator state go first, so a second call replaces the stack instead of
        // growing it.
        removeAllViews();
        mAnimator.reset();
        final List<View> buttons = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            ImageView button = new ImageView(getContext());
            if (item.hasResourceId()) {
                button.setImageResource(item.getResourceId());
            }
            if (item.hasBackgroundResourceId()) {
                button.setBackgroundResource(item.getBackgroundResourceId());
            }
            // Hidden items are INVISIBLE, not GONE, so they keep their size in the layout until
            // they are shown.
            button.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mAnimator.layoutButton(button);
            // The lambda needs this item's index, and Java only captures effectively final locals.
            final int position = i;
            button.setOnClickListener(v -> {
                // Item 0 while collapsed expands instead of reporting. Once expanded, item 0
                // reaches the listener like any other item, and with no listener set those taps do
                // nothing.
                if (position == 0 && isCollapsed()) {
                    expand();
                } else if (mClickListener != null) {
                    mClickListener.onItemClick(position, v);
                }
            });
            buttons.add(button);
        }
        // This list is in child order: the last item first, item 0 last.
        mAnimator.setButtons(buttons);
    }

    public void setOnExpandableItemClickListener(ItemBindListener listener) {
        mClickListener = listener;
    }

    public boolean isExpanded() {
        return mAnimator.isExpanded();
    }

    private boolean isCollapsed() {
        return mAnimator.isCollapsed();
    }

    private void expand() {
        // Nothing runs when the animation ends.
        mAnimator.expand(() -> { });
    }

    public void collapse() {
        mAnimator.collapse(() -> { });
    }
}
