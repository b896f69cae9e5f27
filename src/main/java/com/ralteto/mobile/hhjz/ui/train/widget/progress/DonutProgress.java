/*
 * Draws a pale full-circle track and, over it, an arc swept clockwise from twelve o'clock in
 * proportion to progress divided by max. setMax and setDonut_progress only store their value and
 * invalidate, and onDraw reads both on the next pass.
 */
package com.ralteto.mobile.hhjz.ui.train.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to max (recording and
 * playing time of the audio screens). The progress is given as text, as the callers hold it.
 */
public class DonutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The 4 dp stroke is converted with the screen density, e.g. 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public String getDonut_progress() {
        return String.valueOf(progress);
    }

    public void setDonut_progress(String progress) {
        // Text that is not a number makes Integer.parseInt throw; numbers are clamped to 0..max,
        // so "150" with a max of 100 stores 100.
        this.progress = Math.min(max, Math.max(0, Integer.parseInt(progress)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so an inset of half its width keeps it inside
        // the view.
        float inset = paint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#E6E8EB"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF6B54"));
        // Angle -90 is the top, so 25 of 100 sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(ring, -90, 360f * progress / max, false, paint);
    }
}
