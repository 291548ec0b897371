// Stand-in for the Google Mobile Ads SDK's MobileAds: ads never fill, so there is nothing to set up; the call is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize " + applicationCode);
    }
}
