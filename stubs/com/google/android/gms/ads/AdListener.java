/*
 * Stand-in for AdListener of the Google Mobile Ads SDK: an ad service is not rebuilt here. No ad
 * is ever shown, so onAdClosed is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
