/*
 * Stand-in for InterstitialAd of the Google Mobile Ads SDK: an ad service is not rebuilt here.
 * No ad ever loads, so isLoaded is always false and the callers take their no-ad paths.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
