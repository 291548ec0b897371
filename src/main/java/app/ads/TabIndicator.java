/*
 * Two-tab header that drives a ViewPager. It inflates a layout holding an "all" tab and a "missed"
 * tab and adds it to the given container. Tab clicks move the pager through onClick, and page
 * changes restyle the tabs through onPageSelected. The constructor never registers this object as
 * the pager's page-change listener, so the caller must do that for the styling to follow swipes.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;

public class TabIndicator implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView missedTab;
    private Context context;
    private TextView allTab;
    private ViewPager viewPager;
    private LinearLayout indicatorBg;
    private LinearLayout indicatorContainer;
    private int mFlag;

    public TabIndicator(Context context, ViewPager vp, LinearLayout indicatorContainer, int flag) {
        this.context = context;
        this.viewPager = vp;
        this.indicatorContainer = indicatorContainer;
        this.mFlag = flag;

        // The layout is inflated with a null root, so its layout params come from addView below.
        // When the container is null, the view is built but never shown.
        View view = LayoutInflater.from(context).inflate(R.layout.callblocker_viewindicaton, null, false);
        allTab = view.findViewById(R.id.tv_all);
        indicatorBg = view.findViewById(R.id.ll_bg_indicator);
        missedTab = view.findViewById(R.id.tv_missed);

        allTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);

        // The starting backgrounds match page 0. Text colors are set only on the first
        // onPageSelected call.
        allTab.setBackgroundResource(R.mipmap.cb_blacklist_selected);
        missedTab.setBackgroundResource(R.mipmap.cb_history_normal);

        // Only flag 0 sets the tab labels. Any other flag keeps whatever text the layout defines.
        if (mFlag == 0) {
            allTab.setText(R.string.black_list);
            missedTab.setText(R.string.history);
        }

        if (indicatorContainer != null) {
            indicatorContainer.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the first tab. Every other position, not just 1, highlights the
        // second.
        if (position == 0) {
            allTab.setBackgroundResource(R.mipmap.cb_blacklist_selected);
            missedTab.setBackgroundResource(R.mipmap.cb_history_normal);
            allTab.setTextColor(Color.parseColor("#000000"));
            missedTab.setTextColor(Color.parseColor("#b0b0b3"));
        } else {
            allTab.setBackgroundResource(R.mipmap.cb_blacklist_normal);
            missedTab.setBackgroundResource(R.mipmap.cb_history_selected);
            allTab.setTextColor(Color.parseColor("#b0b0b3"));
            missedTab.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        // Any view other than tv_all moves to page 1, which covers the missed tab.
        if (view.getId() == R.id.tv_all) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
