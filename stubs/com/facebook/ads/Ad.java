// Stand-in for the Facebook Audience Network SDK's Ad: ads never fill.
package com.facebook.ads;

public interface Ad {

    void loadAd();
}
