/*
 * Stand-in for Switch of the com.gc.materialdesign widget library, which no registry here serves.
 * A plain on/off switch: on draws a track in the background colour with the white knob at the
 * right, off a grey track with the knob at the left. A tap flips it and calls the OnCheckListener;
 * setChecked does not call it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    private boolean check;
    private int backgroundColor = 0xFF4CAF50;
    private OnCheckListener onCheckListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean check) {
        this.check = check;
        invalidate();
    }

    public boolean isCheck() {
        return check;
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setChecked(!check);
        if (onCheckListener != null) {
            onCheckListener.onCheck(check);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        paint.setColor(check ? backgroundColor : Color.LTGRAY);
        canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
        paint.setColor(check ? Color.WHITE : Color.GRAY);
        canvas.drawCircle(check ? w - r : r, r, r - 2, paint);
        if (check) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(backgroundColor);
            canvas.drawCircle(w - r, r, r - 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
