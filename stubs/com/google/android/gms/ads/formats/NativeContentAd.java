// Stand-in for the Google Mobile Ads SDK's NativeContentAd: ads never fill, so none is ever made.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
}
