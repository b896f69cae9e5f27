/*
 * An image span that draws its drawable vertically centred on the text's ascent-to-descent range
 * instead of sitting on the baseline.
 */
package com.ralteto.mobile.hhjz.ui.flower.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        //图片居中显示
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // With baseline y 100, ascent -30, descent 8 and a drawable 20 high, the text midpoint is
        // (108 + 70) / 2 = 89 and the drawable's top lands at 79; save and restore keep this
        // translation off later drawing.
        canvas.save();
        //画布偏移到指定xy坐标
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
