/*
 * Presenter for theme lists. Every fetch goes to the remote API, and type picks how the result is
 * shown: 0 for the first load, 1 for a refresh, 2 for call themes. A failed fetch waits out the
 * base delay, then falls back by type: cached themes from ThemeManager, a refresh error, or a load
 * error. mSubscription holds the fetch or its error timer, and refreshThemes uses it to skip a
 * refresh while one is pending.
 */
package app.ads;

import android.os.Handler;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ThemePresenter extends BasePresenter<ThemeView> {

    ThemeApi themeApi;
    ThemeManager mThemeManager;
    private Subscription mSubscription;

    @Inject
    public ThemePresenter(ThemeApi themeApi, ThemeManager themeManager) {
        this.themeApi = themeApi;
        this.mThemeManager = themeManager;
    }

    public void initData() {
        loadThemes(0);
    }

    @Override
    protected void init() {
        super.init();
        initData();
    }

    /**
     * 加载主题
     *
     * @param type 拉取类型
     */
    private void loadThemes(final int type) {
        // Each call overwrites mSubscription; the earlier fetch is not cancelled.
        mSubscription = themeApi.fetchThemes()
                .compose(RxTransformers.<List<ThemeBean>>ioToMain())
                .filter(new Func1<List<ThemeBean>, Boolean>() {
                    // A null list is dropped here, so the success handler only receives non-null
                    // lists.
                    @Override
                    public Boolean call(List<ThemeBean> themeBeen) {
                        return hasThemes(themeBeen);
                    }

                    public Boolean hasThemes(List<ThemeBean> themeBeen) {
                        return themeBeen != null;
                    }
                })
                .subscribe(new Action1<List<ThemeBean>>() {
                    @Override
                    public void call(List<ThemeBean> themeBeen) {
                        dispatchThemes(themeBeen);
                    }

                    public void dispatchThemes(List<ThemeBean> themeBeen) {
                        if (mView != null) {
                            // type is captured as final, so each callback dispatches on the kind
                            // of load that started it.
                            switch (type) {
                                case 0:
                                    mView.showThemes(themeBeen);
                                    break;
                                case 1:
                                    mView.showRecommendedThemes(themeBeen);
                                    break;
                                case 2:
                                    if (themeBeen != null) {
                                        mView.showCallThemes(themeBeen);
                                    } else {
                                        mView.showNoData();
                                    }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFetchError(throwable);
                    }

                    public void onFetchError(Throwable throwable) {
                        // The timer replaces mSubscription, so refreshThemes also treats a pending
                        // error delay as busy.
                        mSubscription = delayScheduler().subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (mView != null) {
                                    switch (type) {
                                        case 0:
                                            // On the first load a failure shows the locally cached
                                            // themes instead of an error.
                                            mView.showCachedThemes(mThemeManager.getThemes());
                                            break;
                                        case 1:
                                            mView.showRefreshError();
                                            break;
                                        case 2:
                                            mView.showLoadError();
                                            break;
                                    }
                                }
                            }
                        });
                    }
                });
    }

    public void refreshThemes() {
        // In RxJava 1 a finished stream reports itself unsubscribed, so a refresh is skipped only
        // while a fetch or its error timer is still pending.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            loadThemes(1);
        }
    }

    public void showEmptyDelayed() {
        // The Handler binds to the calling thread's looper, so the caller must be on a looper
        // thread, normally the main one. The post is not tracked, so it can still run after
        // onDestroy; the null check covers that case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.showCallThemes(new ArrayList<ThemeBean>());
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // The view is cleared by super first, then the fetch or timer is cancelled.
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
