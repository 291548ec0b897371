/*
 * Pager adapter that creates one ThemeFragment per ThemeBean, with the page count equal to the
 * list size. The list is kept as the same reference that was passed in, so a caller that changes
 * it must notify the adapter.
 */
package app.ads;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.fragment.ThemeFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    ArrayList<ThemeBean> themes;

    @Inject
    public ThemePagerAdapter(FragmentManager fm, ArrayList<ThemeBean> themes) {
        super(fm);
        this.themes = themes;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // each page is built once and then reused.
        ThemeFragment fragment = new ThemeFragment();
        fragment.setThemeBean(themes.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept alive; nothing is destroyed here
    }
}
