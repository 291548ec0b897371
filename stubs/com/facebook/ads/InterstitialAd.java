// Stand-in for the Facebook Audience Network SDK's InterstitialAd: ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loadAd() reports AdError.NO_FILL to the listener on the main thread; isAdLoaded() stays false and
 * show() shows nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    /**
     * The placement id is ignored here; the real SDK requests its ads for it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Like the real SDK, returns false when no ad is loaded.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
