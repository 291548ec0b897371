package com.welvelio.callshow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.support.v4.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view that tells its listeners when a scroll reaches the bottom of its content. A
 * NestedScrollView, so the grid inside it is measured at its full height, not cut to the screen.
 */
public class PreScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScrollToBottom();
    }

    /**
     * Listeners are never removed, and one added twice is called twice per report.
     */
    private final List<OnScrollListener> mListeners = new ArrayList<>();

    public PreScrollView(Context context) {
        super(context);
    }

    public PreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll view holds one child; with none, nothing is reported. Only downward steps
        // count. Example: child bottom 2000, height 800, no bottom padding: any t of 1200 or more
        // is the bottom.
        View child = getChildAt(0);
        // Every scroll step that ends at the bottom is reported; the listeners ignore repeats.
        if (child != null && t > oldt && t + getHeight() - getPaddingBottom() >= child.getBottom()) {
            for (OnScrollListener listener : mListeners) {
                listener.onScrollToBottom();
            }
        }
    }
}
