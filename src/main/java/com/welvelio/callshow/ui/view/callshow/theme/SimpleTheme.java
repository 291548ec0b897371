/*
 * Concrete theme backed by view_call_show. It supplies the layout and view ids to BaseTheme, and
 * in initView it fills the background, the button icons and the animated background from the theme
 * manager's current theme. BaseTheme binds the views through SimpleTheme_ViewBinding before
 * initView runs, so the bound fields are usable there.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import app.ads.NetworkUtils;
import app.ads.ThemeImageLoader;

import pl.droidsonroids.gif.GifImageView;

/**
 * 简单主题
 */
public class SimpleTheme extends BaseTheme {
    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.bg_gif)
    GifImageView mBgGif;
    @BindView(R.id.avatar_icon)
    ImageView mAvatarIcon;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.reject_icon)
    ImageView mRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mAcceptIcon;

    public SimpleTheme(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Declared without an initializer, so the value initView assigns during the superclass
     * constructor is not overwritten when this class's field initialization runs afterwards; the
     * bound view fields rely on the same rule.
     */
    private ThemeBean mThemeBean;



    @Override
    protected int getLayoutId() {
        return R.layout.view_call_show;
    }

    @Override
    protected int getAcceptButtonId() {
        return R.id.accept_icon;
    }

    @Override
    protected int getIgnoreButtonId() {
        return R.id.reject_icon;
    }

    @Override
    protected int getPhoneNumberViewId() {
        return R.id.number;
    }

    @Override
    protected int getNameViewId() {
        return R.id.name;
    }

    @Override
    protected int getAvatarViewId() {
        return R.id.avatar_icon;
    }

    @Override
    protected void initView() {

        mThemeBean = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        // Bundled drawables are used when there is no network or no current theme; otherwise the
        // images come from the theme's URLs.
        if (!NetworkUtils.isNetworkAvailable(getContext()) || mThemeBean == null) {
            ThemeImageLoader.loadResourceImage(getContext(),R.drawable.theme_reject,mRejectIcon);
            ThemeImageLoader.loadResourceImage(getContext(),R.drawable.theme_accept,mAcceptIcon);
            ThemeImageLoader.loadResourceImage(getContext(),R.drawable.theme_preview_neon,mBg);
        } else {
            ThemeImageLoader.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mBg);
            ThemeImageLoader.loadImageWithoutPlaceholder(getContext(),mThemeBean.getRejeptPhoneImg(),mRejectIcon);
            ThemeImageLoader.loadImageWithoutPlaceholder(getContext(),mThemeBean.getAcceptPhoneImg(),mAcceptIcon);
        }
        // The accept animation starts in both cases, on whichever image the accept icon received.
        CallShowApplication.getApplicationComponent().getThemeManager().playAcceptAnimation(mAcceptIcon);
        if (mThemeBean != null) {
            // Themes with an id below 5 load a GIF from the video URL straight into mBgGif and
            // make it visible; others pass mBgGif to the theme downloader's preview loader, and
            // its visibility is not changed here.
            if (mThemeBean.getThemeId() < 5) {
                ThemeImageLoader.loadGifImage(getContext(), mThemeBean.getVideoUrl(), mBgGif);
                mBgGif.setVisibility(VISIBLE);
            } else {
                CallShowApplication.getApplicationComponent().getThemeDownloader().loadThemePreview(getContext(),mThemeBean,mBgGif);
            }

        }

    }




}
