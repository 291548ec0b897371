/*
 * Lock-screen ad slot that swaps between a Facebook native ad and an AdMob banner bar inside the
 * fra_ad container. Between onResume and onPause it reacts to IndexHolder events from RxBus: index
 * 20 pulls the native ad from LockAdManager, wraps it in a WallAdView2, registers it for clicks
 * and covers it with a touch mask; index 21 shows the banner bar unless the slot already holds the
 * native ad. The container's tag records what it shows, and preAdIsFB and registerImpression read
 * that tag. onPause drops the subscription and empties the slot.
 */
package com.welvelio.callshow.ad.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import app.ads.IndexHolder;
import app.ads.RxBus;
import app.ads.AnalyticsLogger;
import app.ads.PrefsUtil;
import app.ads.AppUtils;
import app.ads.PrefKeys;
import app.ads.LockAdManager;
import rx.Subscription;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Ad2AppLockView3 extends FrameLayout {
    private static final String WALL_FB_VIEW_TAG = "wallfbviewtag";
    private static final String WALL_ADMOB_VIEW_TAG = "walladmobviewtag";
    private static final String WALL_DU_VIEW_TAG = "wallduviewtag";
    public FrameLayout fraAd;
    public NativeAppInstallAdView nativeAppInstallAdView;
    public NativeContentAdView nativeContentAdView;
    NativeAd nativeAd;
    NativeAppInstallAd nativeAppInstallAd;
    NativeContentAd nativeContentAd;
    public WallAdView2 wallAdView2;
    private AdmobBarView admobBarView;
    private Subscription rxSubscription;

    /**
     * Position of the last ACTION_DOWN on the mask, compared against the ACTION_UP position.
     */
    PointF touchStart = new PointF(0, 0);

    public Ad2AppLockView3(Context context) {
        super(context);
        initView();
    }

    public Ad2AppLockView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Ad2AppLockView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lockwall_novp_ad, this, true);
        fraAd = findViewById(R.id.fra_ad);
    }

    private void handleEvent(Object event) {
        // The subscription filters on IndexHolder, so the cast holds; indexes other than 20 and 21
        // are ignored.
        IndexHolder holder = (IndexHolder) event;
        if (holder.index == 20) {
            // The old native ad is detached from its views before the manager's current one
            // replaces it.
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd = null;
            }
            nativeAd = LockAdManager.getInstance().getNativeAd();
            // loadData has to run before registerImpression, since registration checks the
            // container tag that loadView sets.
            loadData(this.nativeAd, WALL_FB_VIEW_TAG);
            registerImpression();
            addMask();
            countFbAd();
            analysisAd("FB");
        } else if (holder.index == 21) {
            // Once the native ad is showing, banner loads do not replace it until onPause clears
            // the tag.
            if (!preAdIsFB()) {
                admobBarView = LockAdManager.getInstance().getAdmobBarView();
                loadData(admobBarView, WALL_ADMOB_VIEW_TAG);
                analysisAd("AdmobBar");
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMask() {
        try {
            View view = findViewWithTag("ChargeMaskTag");
            if (view != null) {
                removeView(view);
            }
            FrameLayout imgMask = new FrameLayout(getContext());
            LayoutParams maskParams = new LayoutParams(AppUtils.dpToPx(getContext(), 285), AppUtils.dpToPx(getContext(), 188));
            maskParams.gravity = Gravity.CENTER;
            imgMask.setTag("ChargeMaskTag");
            imgMask.setOnTouchListener((v, event) -> {
                handleChargeMaskTouchEvents(event);
                return true;
            });
            addView(imgMask, maskParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards mask touches to the ad container, but turns a drag into a cancel so it is not taken
     * as a tap.
     */
    private void handleChargeMaskTouchEvents(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStart.x = event.getX();
                touchStart.y = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                PointF current = new PointF(event.getX(), event.getY());
                // Movement over 20 pixels on either axis counts as a drag; e.g. down at (100, 50)
                // and up at (125, 52) moves 25 on x, so the up becomes ACTION_CANCEL, while an up
                // at (110, 60) stays a tap.
                if ((Math.abs(touchStart.x - current.x) > 20) || (Math.abs(touchStart.y - current.y) > 20)) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
            fraAd.dispatchTouchEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the container tag is a String equal to the native ad tag, ignoring case; any
     * error gives false.
     */
    private boolean preAdIsFB() {
        boolean result = false;
        try {
            Object viewTag = fraAd.getTag();
            if ((viewTag instanceof String) && (((String) viewTag).equalsIgnoreCase(WALL_FB_VIEW_TAG))) {
                result = true;
            } else {
                result = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keeps a running count of native ads shown in preferences and stores today's date next to it,
     * formatted yyyy-MM-dd in the device's default time zone.
     */
    private void countFbAd() {
        try {
            int fbAdCount = PrefsUtil.getInt(CallShowApplication.getInstance(),
                    PrefKeys.fbAdCount, 0);
            fbAdCount++;
            PrefsUtil.putInt(CallShowApplication.getInstance(),
                    PrefKeys.fbAdCount, fbAdCount);
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            PrefsUtil.putString(CallShowApplication.getInstance(),
                    PrefKeys.fbAdDate, format.format(date));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A NativeAd goes into the single reused WallAdView2, detached from any previous parent first;
     * any other argument places the admobBarView field.
     */
    private void loadData(Object ad, final String viewTag) {
        try {
            if (ad instanceof NativeAd) {
                if (wallAdView2 == null) {
                    wallAdView2 = new WallAdView2(getContext());
                }
                if (wallAdView2.getParent() != null) {
                    ((ViewGroup) wallAdView2.getParent()).removeView(wallAdView2);
                }
                wallAdView2.loadViewWithAd((NativeAd) ad);
                wallAdView2.setTag(WALL_FB_VIEW_TAG);
                loadView(wallAdView2, viewTag);
            } else {
                loadView(admobBarView, viewTag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A view can have only one parent, so it is removed from its current FrameLayout before being
     * added to the container; an error in either step is printed and the method goes on.
     */
    private void loadView(View view, String viewTag) {
        if (view != null) {
            try {
                FrameLayout parent = ((FrameLayout) view.getParent());
                if (parent != null) {
                    parent.removeView(view);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            fraAd.removeAllViews();
            fraAd.addView(view);
            // The tag set here is what preAdIsFB and registerImpression check later.
            fraAd.setTag(viewTag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For a native ad, re-registers the whole container for interaction so taps anywhere in it
     * reach the ad; a banner needs nothing, and any other tag is logged as an error event.
     */
    public void registerImpression() {
        try {
            Object preTag = fraAd.getTag();
            if (preTag instanceof String) {
                if ((((String) preTag).equalsIgnoreCase(WALL_FB_VIEW_TAG))) {
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                        nativeAd.registerViewForInteraction(fraAd);
                    }
                } else if ((((String) preTag).equalsIgnoreCase(WALL_ADMOB_VIEW_TAG))) {
                } else {
                    AnalyticsLogger.logEvent("AppLockViewRisError3");
                }
            } else {
                AnalyticsLogger.logEvent("AppLockViewRisError3");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void analysisAd(String type) {
        AnalyticsLogger.logCustomEvent("LockWallAdType6", "value", type);
    }


    public NativeAppInstallAdView getNativeAppInstallAdView() {
        return nativeAppInstallAdView;
    }

    public NativeContentAdView getNativeContentAdView() {
        return nativeContentAdView;
    }

    /**
     * Each call subscribes anew, so each onResume needs a matching onPause to keep only one
     * subscription live.
     */
    public void onResume() {
        rxSubscription = RxBus.getInstance().toObservable(IndexHolder.class)
                .subscribe(event -> {
                    handleEvent(event);
                });
    }

    public void onPause() {
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
            rxSubscription = null;
        }
        if (fraAd != null) {
            fraAd.removeAllViews();
            // Resetting the tag to an empty string lets the next banner event fill the slot again.
            fraAd.setTag("");
        }
    }
}
