/*
 * Draws its text against the right edge of the whole canvas, at the top, middle or bottom. x, y
 * and the line bounds are ignored, and getSize returns 0, so the span takes no width in the line.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 在画布右侧按顶部、居中或底部对齐绘制文字，本身不占宽度
 */
public class AlignedTextSpan extends ReplacementSpan {

    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_MIDDLE = 2;
    public static final int ALIGN_BOTTOM = 3;
    private int alignment;
    /**
     * -1 means the paint's current color is kept. Since -1 is also the int for opaque white,
     * passing white has the same effect.
     */
    private int color = -1;


    public AlignedTextSpan(int alignment) {
        this.alignment = alignment;
    }
    public AlignedTextSpan(int alignment,int color) {
        this.alignment = alignment;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textX = 0;
        float textY = 0;

        switch (alignment) {
            case ALIGN_TOP:
                textX = canvas.getWidth() - paint.measureText(text, start, end);
                // The baseline sits one text size down, so the glyphs sit just below the top edge.
                textY = paint.getTextSize();
                break;
            case ALIGN_MIDDLE:
                textX = canvas.getWidth() - paint.measureText(text, start, end);
                // The baseline, not the glyph centre, is placed at half the canvas height.
                textY = canvas.getHeight() / 2;
                break;
            case ALIGN_BOTTOM:
                textX = canvas.getWidth() - paint.measureText(text, start, end);
                textY = canvas.getHeight() - paint.getFontMetricsInt().bottom;
                break;
        }
        // For an alignment outside the three constants, textX and textY stay 0 and the text is
        // drawn at the canvas origin.
        if(color != -1){
            paint.setColor(color);
        }
        canvas.drawText(text, start, end, textX, textY, paint);
    }
}
