/*
 * Previews a call-screen theme held in a ThemeBean: images, the caller name and an accept-button
 * animation go into views, then the animated background comes from a local theme file, a remote
 * gif or a download. setThemeBean must be called before the view is created, and
 * initializeInjector must run before the injected ThemeManager and ThemeDownloader are used.
 * refreshVideo runs from onViewCreated with downloads disallowed and from onViewReady with them
 * allowed. Download callbacks share state through the bean's complete flag and ThemeManager's
 * downloading ids.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.ProgressView;
import com.welvelio.callshow.util.Firebase;

import app.ads.BaseFragment;
import app.ads.FileUtils;
import app.ads.IndexHolder;
import app.ads.RxBus;
import app.ads.Schedulers2;
import rx.Observable;
import app.ads.ThemeDownloader;
import app.ads.ThemeImageLoader;
import app.ads.ThemeManager;

import java.io.File;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

public class ThemeFragment extends BaseFragment {

    private ThemeBean mThemeBean;

    @Inject
    public ThemeDownloader themeDownloader;

    @BindView(R.id.bg)
    ImageView mIvBg;
    @BindView(R.id.avatar_icon)
    ImageView mIvAvatarIcon;
    @BindView(R.id.reject_icon)
    ImageView mIvRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mIvAcceptIcon;
    @BindView(R.id.name)
    TextView mTvName;
    @BindView(R.id.number)
    TextView mTvNumber;
    @BindView(R.id.progress)
    TextView mTvProgress;
    @BindView(R.id.progress_download)
    ProgressView mPvDownLoad;
    @BindView(R.id.bg_gif)
    GifImageView mGifBg;

    @Inject
    public ThemeManager mThemeManager;

    public void setThemeBean(ThemeBean themeBean) {
        this.mThemeBean = themeBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "显示");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a theme the views keep their layout defaults, yet refreshVideo still runs below.
        if (mThemeBean != null) {
            ThemeImageLoader.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mIvBg);
            ThemeImageLoader.loadGifImage(getContext(), mThemeBean.getAvatarUrl(), mIvAvatarIcon);
            ThemeImageLoader.loadRejectImage(getContext(), mThemeBean.getRejeptPhoneImg(), mIvRejectIcon);
            ThemeImageLoader.loadAcceptImage(getContext(), mThemeBean.getAcceptPhoneImg(), mIvAcceptIcon);
            mTvName.setText(mThemeBean.getUserName());
            mThemeManager.playAcceptAnimation(mIvAcceptIcon);
        }
        refreshVideo(false);
    }

    @Override
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        refreshVideo(true);
    }

    private void refreshVideo(boolean needDownload) {
        // mThemeBean is passed before any null check, so getThemeFilePath receives null when no theme
        // is set.
        String filePath = mThemeManager.getThemeFilePath(mThemeBean);
        // With the file present, only the non-download call shows it; the download call does
        // nothing, so the gif is not loaded twice.
        if (FileUtils.fileExists(filePath)) {
            int flag = mThemeBean.getCompleteFlag();
            // The flag is -1 while progress callbacks arrive and after a failure, so such a file
            // is left hidden.
            if (!needDownload && flag != -1) {
                ThemeImageLoader.loadGifFile(getContext(), filePath, mGifBg);
                mPvDownLoad.setVisibility(View.GONE);
                mGifBg.setVisibility(View.VISIBLE);
            }
        } else if (needDownload) {
            // Themes with id below 5 stream their gif straight from the video URL with no local
            // file: id 3 loads remotely, while id 7 with no file starts a download.
            if (mThemeBean != null && mThemeBean.getThemeId() < 5) {
                ThemeImageLoader.loadGifImage(getContext(), mThemeBean.getVideoUrl(), mGifBg);
                mPvDownLoad.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.GONE);
                mGifBg.setVisibility(View.VISIBLE);
                // Posts the same IndexHolder(8) event that a completed download posts.
                RxBus.getInstance().post(new IndexHolder(8));
            } else if (mThemeBean != null) {
                startDownload();
            }
        }
    }

    private void startDownload() {
        Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "下载主题");
        // Progress values are used directly as the bar's count against this maximum and as the
        // number in the loading text, so 40 shows 40 of 100.
        mPvDownLoad.setMaxCount(100.0F);
        mPvDownLoad.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(getString(R.string.theme_loading, 0));
        // The id stays in the downloading set until the download completes or fails.
        mThemeManager.addDownloadingId(mThemeBean.getThemeId());
        themeDownloader.downloadTheme(mThemeBean.getVideoUrl(), mThemeBean.getThemeId(),
                new ThemeDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        mThemeBean.setCompleteFlag(-1);
                        // The view update runs in doOnCompleted of an empty Observable subscribed
                        // on the main scheduler, putting it on the main thread; the null checks
                        // skip it once the views are gone.
                        addSubscribe(Observable.empty().subscribeOn(Schedulers2.mainThread()).doOnCompleted(() -> {
                                    if (mPvDownLoad != null && mTvProgress != null) {
                                        mPvDownLoad.setCurrentCount(progress);
                                        mTvProgress.setText(getString(R.string.theme_loading, progress));
                                    }
                                }).subscribe()
                        );
                    }

                    @Override
                    public void onDownloadComplete(File file) {
                        // The id is released and the flag set to 1 before the main-thread hop, so
                        // a later refreshVideo(false) shows the file even if this update is
                        // skipped.
                        mThemeManager.removeDownloadingId(mThemeBean.getThemeId());
                        mThemeBean.setCompleteFlag(1);
                        addSubscribe(Observable.empty().subscribeOn(Schedulers2.mainThread()).doOnCompleted(() -> {
                                    if (mPvDownLoad != null && mIvBg != null && mTvProgress != null) {
                                        ThemeImageLoader.loadGifFile(getContext(), file.getAbsolutePath(), mGifBg);
                                        mPvDownLoad.setVisibility(View.GONE);
                                        mTvProgress.setVisibility(View.GONE);
                                        mGifBg.setVisibility(View.VISIBLE);
                                        RxBus.getInstance().post(new IndexHolder(8));
                                    }
                        }).subscribe());
                    }

                    @Override
                    public void onDownloadFailed() {
                        // Failure only resets state; the progress views stay as they were, and the
                        // -1 flag keeps refreshVideo(false) from showing any file left behind.
                        mThemeBean.setCompleteFlag(-1);
                        mThemeManager.removeDownloadingId(mThemeBean.getThemeId());
                    }
                });
    }

    @Override
    public void initializeInjector() {
        // The @Inject fields stay null until this injection runs.
        getComponent().inject(this);
    }
}
