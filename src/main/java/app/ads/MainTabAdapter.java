/*
 * Tab pager adapter for the main screen. It serves the injected fragments as pages and builds a
 * custom view for each tab: an icon, plus a title shown only on the selected tab. Titles come from
 * the injected list rather than from getPageTitle.
 */
package app.ads;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MainTabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;
    private List<String> mTitles;
    //tab图标
    private int[] tabIcons = new int[]{R.mipmap.icon_theme_normal, R.mipmap.icon_callblocker_normal, R.mipmap.icon_setting_normal};

    @Inject
    public MainTabAdapter(FragmentManager fm, @Named("main") List<BaseFragment> fragments, @Named("main") List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null instead of throwing when the fragment list is null or empty.
        return !NetworkUtils.isCollectionEmpty(mFragments) ? mFragments.get(i) : null;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Always null; tab titles come from createTabView instead.
        return null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped instead of being passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 生成Tab
     *
     * @param position 那个Tab
     * @param selected 是否选中
     */
    public View createTabView(int position, boolean selected) {
        // Inflated with the application context and no parent, so the caller must attach the view
        // itself.
        View view = LayoutInflater.from(CallShowApplication.getInstance()).inflate(R.layout.item_main_tab1, null);
        ImageView img = view.findViewById(R.id.iv_tab_pic);
        TextView textNameView = view.findViewById(R.id.textview_name);
        //根据position设置资源
        img.setImageResource(tabIcons[position]);
        textNameView.setText(mTitles.get(position));
        // For example, position 1 when selected gets the selected call-blocker icon and a visible
        // title; when not selected it keeps the normal icon and its title is gone.
        if (selected) {
            textNameView.setVisibility(View.VISIBLE);
            if (position == 0) {
                img.setImageResource(R.mipmap.icon_theme_selected);
            } else if (position == 1) {
                img.setImageResource(R.mipmap.icon_callblocker_selected);
            } else {
                img.setImageResource(R.mipmap.icon_setting_selected);
            }
        } else {
            textNameView.setVisibility(View.GONE);
        }
        return view;
    }
}
