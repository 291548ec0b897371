/*
 * View holding three AdMob banners from view_admob_all_item, each requested as soon as the view is
 * built. Every banner that loads posts IndexHolder(21) on RxBus, which a subscribed lock view
 * takes as the signal to show this bar, so one bar can send up to three such signals. Each
 * listener also logs every ad lifecycle event under a name carrying the banner's number.
 */
package com.welvelio.callshow.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welvelio.callshow.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ads.IndexHolder;
import app.ads.RxBus;
import app.ads.AnalyticsLogger;

public class AdmobBarView extends FrameLayout {
    /**
     * Banner views from the inflated layout, one per slot 1 to 3.
     */
    AdView adView1;
    AdView adView2;
    AdView adView3;

    public AdmobBarView(Context context) {
        super(context);
        initView();
    }

    public AdmobBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdmobBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_admob_all_item, this, true);
        // The layout must contain adView_1 to adView_3, or the loads below fail on a null view.
        adView1 = findViewById(R.id.adView_1);
        adView2 = findViewById(R.id.adView_2);
        adView3 = findViewById(R.id.adView_3);
        // Each inflated banner is loaded with a fresh request.
        adMobLoad1();
        adMobLoad2();
        adMobLoad3();
    }

    /**
     * Requests the first banner and attaches a listener that reports each stage of its lifecycle.
     */
    private void adMobLoad1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    RxBus.getInstance().post(new IndexHolder(21));
                    AnalyticsLogger.logEvent("AdmobLockViewBar1 onAdLoaded");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AnalyticsLogger.logEvent("AdmobLockViewBar1 onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                AnalyticsLogger.logEvent("AdmobLockViewBar1 onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                AnalyticsLogger.logEvent("AdmobLockViewBar1 onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                AnalyticsLogger.logEvent("AdmobLockViewBar1 onAdClosed");
            }
        });
    }

    /**
     * Same as adMobLoad1 for the second banner, with events named AdmobLockViewBar2.
     */
    private void adMobLoad2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // Any of the three banners posting 21 makes the lock view place the whole bar
                    // again.
                    RxBus.getInstance().post(new IndexHolder(21));
                    AnalyticsLogger.logEvent("AdmobLockViewBar2 onAdLoaded");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AnalyticsLogger.logEvent("AdmobLockViewBar2 onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                AnalyticsLogger.logEvent("AdmobLockViewBar2 onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                AnalyticsLogger.logEvent("AdmobLockViewBar2 onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                AnalyticsLogger.logEvent("AdmobLockViewBar2 onAdClosed");
            }
        });
    }

    /**
     * Same as adMobLoad1 for the third banner, with events named AdmobLockViewBar3.
     */
    private void adMobLoad3() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView3.loadAd(adRequest);
        adView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    RxBus.getInstance().post(new IndexHolder(21));
                    AnalyticsLogger.logEvent("AdmobLockViewBar3 onAdLoaded");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure of one banner does not affect the other two, which load on their own
                // requests.
                AnalyticsLogger.logEvent("AdmobLockViewBar3 onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                AnalyticsLogger.logEvent("AdmobLockViewBar3 onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                AnalyticsLogger.logEvent("AdmobLockViewBar3 onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                AnalyticsLogger.logEvent("AdmobLockViewBar3 onAdClosed");
            }
        });
    }

}
