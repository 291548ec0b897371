package com.welvelio.callshow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.ThemeBean;

import app.ads.AppPrefs;
import app.ads.IndexHolder;
import app.ads.ThemeManager;
import app.ads.ThemePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Pages through the themes, starting at the one tapped in the grid. The theme on screen becomes
 * the current call theme, and IndexHolder(8) tells the grid to redraw.
 */
public class ThemeActivity extends ToolsBarActivity {

    private static final String EXTRA_POSITION = "position";

    @Inject
    public ThemeManager mThemeManager;

    /**
     * The grid's list: the stored list of all themes, whose start the grid shows, or the shipped
     * themes when none is stored yet.
     */
    private ArrayList<ThemeBean> mThemes = new ArrayList<>();

    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, ThemeActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void setupView() {
        List<ThemeBean> themes = AppPrefs.getAllThemes();
        // Runs in onPostCreate, after injection, so mThemeManager is set. A stored empty list
        // stays empty; only null falls back to the shipped themes.
        mThemes.addAll(themes != null ? themes : mThemeManager.getThemes());

        ViewPager viewPager = findViewById(R.id.vp_theme);
        viewPager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), mThemes));
        // ViewPager clamps an out-of-range position to the list. The jump happens before the
        // listener is attached, so the start page is applied once, just below.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyTheme(position);
            }
        });
        // With no themes, applyTheme would throw IndexOutOfBoundsException.
        if (!mThemes.isEmpty()) {
            applyTheme(viewPager.getCurrentItem());
        }
    }

    private void applyTheme(int position) {
        // Every page change writes the prefs and posts an event, so swiping through five pages
        // writes five times.
        mThemeManager.setCurrentTheme(mThemes.get(position));
        // Every live BaseActivity, this one included, gets this event in onRegisterEvent on the
        // main thread.
        mRxBus.post(new IndexHolder(8));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }
}
