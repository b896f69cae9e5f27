/*
 * Draws a filled circle over the rounded image after the image itself is painted, so it acts as a
 * tint mask. setShowMask turns the mask on or off and setMaskBgColor recolours it; both call
 * invalidate so the change appears on the next frame.
 */
package com.ralteto.mobile.hhjz.ui.role.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class MaskedRoundImageView extends RoundedImageView {
    private Paint maskPaint;
    private boolean showMask = true;
    private int maskColor;
    private float textSize = 13;
    private RectF rect;

    public MaskedRoundImageView(Context context) {
        super(context);
        initPaint(context);
    }

    public MaskedRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskedRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        maskColor = Color.parseColor("#66ffffff");
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showMask) {
            return;
        }
        // Centre and radius both come from the width, so the circle covers the whole view only
        // when the view is square; integer division drops half a pixel on odd widths.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, maskPaint);
    }

    public void setMaskBgColor(int color) {
        maskColor = color;
        maskPaint.setColor(color);
        invalidate();
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }

}
