/*
 * Stand-in for LayoutRipple of the com.gc.materialdesign widget library, which no registry here
 * serves. A RelativeLayout that, while pressed, draws a circle of the ripple colour growing from
 * the ripple origin (the centre when none is set) by the ripple speed each frame.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {
    private int rippleColor = 0x33000000;
    private int rippleSpeed = 10;
    private Float xRippleOrigin;
    private Float yRippleOrigin;
    private float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setRippleSpeed(int rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    public void setxRippleOrigin(Float xRippleOrigin) {
        this.xRippleOrigin = xRippleOrigin;
    }

    public void setyRippleOrigin(Float yRippleOrigin) {
        this.yRippleOrigin = yRippleOrigin;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && !isPressed()) {
            radius = 0;
        }
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPressed()) {
            float x = xRippleOrigin != null ? xRippleOrigin : getWidth() / 2f;
            float y = yRippleOrigin != null ? yRippleOrigin : getHeight() / 2f;
            paint.setColor(rippleColor);
            canvas.drawCircle(x, y, radius, paint);
            if (radius < getWidth() + getHeight()) {
                radius += rippleSpeed;
                postInvalidateOnAnimation();
            }
        }
    }
}
