package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Holds one Facebook and one AdMob interstitial, shown between screens and after calls.
 */
public class AdManager {

    /**
     * Created on the first getInstance() and kept for the life of the process.
     */
    private static AdManager instance;

    private boolean initialized;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    /**
     * Synchronized so two threads calling this first still share one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loads the first interstitials; later calls do nothing.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before loading, so a later init() never reloads; use loadInterstitialAds for that.
        initialized = true;
        loadInterstitialAds(context);
    }

    /**
     * Starts loading a new interstitial of each network in place of the current ones.
     */
    public void loadInterstitialAds(Context context) {
        // Each call replaces both ads, so the getters no longer return the earlier objects.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, "YOUR_FB_PLACEMENT_ID");
        fbInterstitialAd.loadAd();

        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Null until init() or loadInterstitialAds has run.
     */
    public com.facebook.ads.InterstitialAd getFbInterstitialAd() {
        return fbInterstitialAd;
    }

    public com.google.android.gms.ads.InterstitialAd getAdmobInterstitialAd() {
        return admobInterstitialAd;
    }
}
