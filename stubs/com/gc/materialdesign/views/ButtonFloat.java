/*
 * Stand-in for ButtonFloat of the com.gc.materialdesign widget library, which no registry here
 * serves. A round clickable button: a circle in the background colour (taken from
 * android:background or setBackgroundColor) with the android:text on it, or a white plus when it
 * has no text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ButtonFloat extends TextView {
    private int backgroundColor = 0xFF1E88E5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) getBackground()).getColor();
        }
        // The circle is drawn in onDraw, so no square background is kept.
        setBackground(null);
        setClickable(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (getText().length() == 0) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 6);
            canvas.drawLine(cx - r / 2, cy, cx + r / 2, cy, paint);
            canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, paint);
        }
        super.onDraw(canvas);
    }
}
