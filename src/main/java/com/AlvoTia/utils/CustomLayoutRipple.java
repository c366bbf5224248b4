package com.AlvoTia.utils;

import android.graphics.Color;
import android.view.View;

import com.gc.materialdesign.views.LayoutRipple;
import com.nineoldandroids.view.ViewHelper;

/**
 * Sets up the ripple of a drawer row.
 */
public class CustomLayoutRipple {
    /**
     * Sets the ripple colour (a "#AARRGGBB" or "#RRGGBB" string) and, once the row is laid out,
     * centres the ripple origin on its first child, as FeedbackActivity does for its button.
     */
    public static void setOriginRiple(final LayoutRipple layoutRipple, String colour) {
        layoutRipple.setRippleColor(Color.parseColor(colour));
        layoutRipple.post(new Runnable() {
            public void run() {
                View v = layoutRipple.getChildAt(0);
                layoutRipple.setxRippleOrigin(ViewHelper.getX(v) + v.getWidth() / 2);
                layoutRipple.setyRippleOrigin(ViewHelper.getY(v) + v.getHeight() / 2);
                layoutRipple.setRippleSpeed(30);
            }
        });
    }
}
