// Stand-in for the Facebook Audience Network SDK's NativeAd: ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * loadAd() reports AdError.NO_FILL to the listener on the main thread, as the real SDK delivers its
 * callbacks there; the listener is read when the report runs. isAdLoaded() stays false and the ad's
 * texts and image stay null.
 */
public class NativeAd implements Ad {

    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Does nothing here, while the real SDK makes the view clickable and counts impressions.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
