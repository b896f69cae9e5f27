/*
 * Image spans that place their drawable at the bottom, baseline or centre of the text line, with
 * their own rule for the line height the span reserves. draw moves the canvas to the drawable's
 * spot and restores it afterwards, so text drawn later is not shifted.
 */
package com.ralteto.mobile.hhjz.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使ImageSpan居中显示,严格居中
 */
public class VerticalImageSpan extends ImageSpan {

    public static int ALIGN_CENTER = 2;

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The default places the drawable's bottom on the line's bottom.
        int transY = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Takes the midpoint between ascent and descent around baseline y, then lifts it by
            // half the drawable height and 1 pixel. For example, with y=40, ascent -30, descent 8
            // and bounds bottom 20: (48+10)/2 - 10 - 1 = 18, and the +2 below makes 20.
            transY = y + fm.descent + y + fm.ascent;
            transY = transY / 2 - drawable.getBounds().bottom / 2 - 1;
        }
        transY += 2; //微调
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Sets the line metrics from half the drawable height and a quarter of the font height. A
        // 40-pixel drawable with a 32-pixel font gives ascent and top -28 and descent and bottom
        // 12.
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight / 2;
            int halfFontHeight = fontHeight / 4;
            fm.bottom = centerY - halfFontHeight;
            fm.top = fm.ascent = -(centerY + halfFontHeight);
            fm.descent = centerY - halfFontHeight;
        }
        // The span's width is the drawable's right bound.
        return rect.right;
    }
}
