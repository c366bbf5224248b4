/*
 * Stand-in for AdView of the Google Mobile Ads SDK: an ad service is not rebuilt here. An empty
 * layout in which no ad ever loads, so with wrap_content it takes no space.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
