/*
 * Stand-in for AdRequest of the Google Mobile Ads SDK: an ad service is not rebuilt here, so a
 * request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
