/*
 * Image span that centers its drawable on the vertical center of the surrounding text, both when
 * reserving line space in getSize and when drawing.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import org.jetbrains.annotations.NotNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();


//获取px字体大小

        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline, so y plus descent is the text bottom, and half the font height above
        // that is the center. E.g. ascent -30 and descent 10 at y 100 give height 40 and center
        // 90.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        // Subtracting half the drawable height puts its middle on that center: a 20 px drawable
        // gives transY 90 - 10 = 80.
        int transY = centerY - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取字体高度
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            // 获取图片高度
            int drHeight = rect.bottom - rect.top;
            //计算字体中心线
            int centerY = fmPaint.ascent + fontHeight / 2;
            //计算预留位置
            fm.ascent = centerY - drHeight / 2;
            // The line metrics are replaced by the drawable's span around the text center. E.g.
            // ascent -30, descent 10 and a 20 px drawable give center -10, so ascent/top become
            // -20 and descent/bottom become 0.
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width is the drawable's right bound, which equals its width only when its bounds
        // start at 0.
        return rect.right;
    }
}
