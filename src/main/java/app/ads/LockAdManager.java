/*
 * Keeps one shared lock-view ad setup: an AdMob bar view and a Facebook native ad, plus a spare
 * native ad loaded in the background. loadAds builds the bar and runs requestFacebookAd, which
 * either reuses the loaded ad or starts a new load. That choice depends on the time stored under
 * KEY_AD_LOADED_TIME and on whether the ad was clicked. Each load runs on an executor thread that
 * spins its own Looper until the ad's listener reports success or error. Results land in shared
 * fields and preferences that the next request reads.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.ad.views.AdmobBarView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class LockAdManager {

    private boolean pendingRequest = false;
    private boolean usingCachedAd = false;
    private boolean assistReady = false;
    private boolean cachedAdReady = false;
    private boolean loadFailed = false;
    private long requestStartTime = 0;
    private static LockAdManager instance = null;

    private AdmobBarView admobBarView;

    /**
     * The ad getNativeAd hands out; it is assigned before its load finishes, so it may still be
     * loading.
     */
    private NativeAd nativeAd;
    /**
     * Spare filled by loadCachedNativeAd; the next request promotes it to nativeAd only once its
     * successful load has set cachedAdReady.
     */
    private NativeAd cachedNativeAd;
    private boolean fbAdShown = false;
    /**
     * Set when the shown ad is clicked; requestFacebookAd never reuses a clicked ad, and each
     * successful load clears the flag.
     */
    private boolean adClicked = false;
    private final String lockAdTag = "LockAd_FB";
    private final String assistAdTag = "AssistNewAD_Fb";
    private final String lockViewAdmobTag = "LockViewAd_Admob";
    private final String lockViewDuTag = "LockViewAd_Du";
    private final String wallAdTypeTag = "Wall_Ad_TYPE";
    private final String appLockViewFbTag = "AppLockViewFBAd2";

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two managers.
     */
    public static LockAdManager getInstance() {
        if (instance == null) {
            synchronized (LockAdManager.class) {
                if (instance == null) {
                    instance = new LockAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * 加载广告
     */
    public void loadAds(Context context) {
        // A null context does nothing; each call replaces the bar view built by the previous call.
        if (context != null) {
            WeakReference<Context> weakReference = new WeakReference<>(context);
            if (weakReference.get() != null) {
                createAdmobBar(weakReference.get());
                requestFacebookAd(weakReference.get());
            }
        }
    }

    /**
     * 初始化Admob广告
     */
    private void createAdmobBar(Context context) {
        admobBarView = new AdmobBarView(context);
    }

    /**
     * 请求Facebook广告
     */
    private void requestFacebookAd(Context context) {
        if (context != null) {
            // A spare that finished loading becomes the current ad before the checks below, so
            // those checks test the spare rather than the ad it replaces.
            if (cachedAdReady) {
                nativeAd = cachedNativeAd;
                cachedAdReady = false;
            }

            Log.i("newApp","requestFBAd: ");

            // First case: the interval check with 30 on the stored load time passes and the
            // current ad is loaded and unclicked, so it is shown again with no new request.
            if (AppUtils.checkTimeInterval(Constants.KEY_AD_LOADED_TIME, 30, context)
                    && nativeAd != null
                    && nativeAd.isAdLoaded()
                    && !adClicked) {

                AnalyticsLogger.logCustomEvent(lockAdTag, "value", "Event_Cache");
                prepareCachedAd(context);
                usingCachedAd = true;

            } else if (AppUtils.checkTimeInterval(Constants.KEY_AD_LOADED_TIME, 60, context)
                    && nativeAd != null
                    && nativeAd.isAdLoaded()
                    && !adClicked) {

                // Reached when the check with 60 passes but the one with 30 did not: the ad is
                // reused as above and a spare is requested as well, so a later call can swap to
                // it.
                AnalyticsLogger.logCustomEvent(lockAdTag, "value", "Event_Cache");
                prepareCachedAd(context);
                usingCachedAd = true;

                loadCachedNativeAd(context, "YOUR_FB_PLACEMENT_ID");

            } else {
                // Otherwise (no ad, an unloaded or clicked ad, or both checks failing) a fresh
                // load starts, and getNativeAd returns that new ad while it is still loading.
                usingCachedAd = false;
                loadNativeAd(context, "YOUR_FB_PLACEMENT_ID");
            }
        }
    }

    /**
     * Loads the spare without touching nativeAd; a successful load writes a new
     * KEY_AD_LOADED_TIME, which the interval checks in requestFacebookAd then measure from.
     */
    private void loadCachedNativeAd(final Context context, String adUnit) {
        // The task loads the ad made here, even if a later call has replaced the field by then.
        final NativeAd requestedAd = new NativeAd(context, adUnit);
        cachedNativeAd = requestedAd;
        CallShowApplication.getExecutor().execute(() -> {
            // A pool thread keeps the looper of an earlier load, which has quit.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            AnalyticsLogger.logCustomEvent(assistAdTag, "value", "Event_Request");
            requestedAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The load has ended, so the loop below ends and frees the executor thread.
                    looper.quit();
                    // A mismatch means a later call has put a newer ad into cachedNativeAd, so
                    // this stale result is ignored and cachedAdReady is not set.
                    if (ad != cachedNativeAd) {
                        AnalyticsLogger.logEvent("AssistNativeAdDif_广告对象不一致");
                        return;
                    }

                    adClicked = false;
                    cachedAdReady = true;
                    PrefsUtil.putLong(context, Constants.KEY_AD_LOADED_TIME, Calendar.getInstance().getTimeInMillis());
                    AnalyticsLogger.logCustomEvent(assistAdTag, "value", "Event_Loaded");
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On failure cachedAdReady is left as it was, so the current ad stays in use.
                    looper.quit();
                    AnalyticsLogger.logCustomEvent(assistAdTag, "value", "Event_Failed:" + adError.getErrorCode());
                    AnalyticsLogger.logCustomEvent(assistAdTag, "value", "Event_Failed:getErrorMessage" + adError.getErrorMessage());
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            requestedAd.loadAd();
            // Blocks this executor thread, handling queued messages, until onAdLoaded or onError
            // quits the looper.
            Looper.loop();
        });
    }

    /**
     * Same thread-and-looper pattern as loadCachedNativeAd, but the new ad replaces nativeAd at
     * once, and a success also announces the ad and times the request.
     */
    private void loadNativeAd(final Context context, String adUnit) {
        final NativeAd requestedAd = new NativeAd(context, adUnit);
        nativeAd = requestedAd;
        CallShowApplication.getExecutor().execute(() -> {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            AnalyticsLogger.logCustomEvent(lockAdTag, "value", "Event_Request");
            requestedAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    looper.quit();
                    // A later loadNativeAd has replaced nativeAd, so this older result is dropped.
                    if (ad != nativeAd) {
                        AnalyticsLogger.logEvent("AppLockViewNativeAdDif_广告对象不一致");
                        return;
                    }

                    // Any exception while recording the load is swallowed so it cannot propagate
                    // from the listener callback.
                    try {
                        adClicked = false;

                        PrefsUtil.putLong(context, Constants.KEY_AD_LOADED_TIME, Calendar.getInstance().getTimeInMillis());

                        // Posts the same event that prepareCachedAd posts when an ad is reused.
                        RxBus.getInstance().post(new IndexHolder(20));

                        AnalyticsLogger.logCustomEvent(lockAdTag, "value", "Event_Loaded");
                        // Whole seconds since requestStartTime, which is set just after loadAd();
                        // for example 2,700 ms gives 2.
                        long time = (Calendar.getInstance().getTimeInMillis() - requestStartTime) / 1000;
                        AnalyticsLogger.logCustomEvent("ResTimeForFB_请求FB时间", "value", String.valueOf(time));
                    } catch (Exception e2) {
                    }
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    looper.quit();
                    AnalyticsLogger.logCustomEvent(lockAdTag, "value", "Event_Failed:" + adError.getErrorCode());
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Marks the shown ad as clicked, so the next requestFacebookAd loads a new one
                    // instead of reusing it.
                    adClicked = true;
                    AnalyticsLogger.logEvent("AppLockViewClick_悬浮窗点击广告");
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            requestedAd.loadAd();
            requestStartTime = Calendar.getInstance().getTimeInMillis();
            Looper.loop();
        });
    }

    /**
     * Swaps the reused ad's listener for one that reacts only to clicks, then posts the ready
     * event; both callers have already checked that nativeAd is non-null and loaded.
     */
    private void prepareCachedAd(final Context context) {
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdClicked(Ad ad) {
                adClicked = true;
                AnalyticsLogger.logEvent("AppLockViewClick_悬浮窗点击广告");
                // A click starts loading a spare at once, and the next requestFacebookAd promotes
                // it once cachedAdReady is set.
                loadCachedNativeAd(context,"YOUR_FB_PLACEMENT_ID");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        RxBus.getInstance().post(new IndexHolder(20));
    }

    /**
     * Null before the first loadAds; otherwise it may be an ad whose load has not finished.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public AdmobBarView getAdmobBarView() {
        return admobBarView;
    }

}
