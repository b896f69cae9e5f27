/*
 * Draws its text in white on a rounded rectangle in the given color that spans the full line
 * height. The padding widens the box and also serves as its corner radius.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int padding;

    public RoundedBackgroundSpan(int backgroundColor, int padding) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The reserved width is the measured text plus the padding, matching the drawn background.
        return Math.round(paint.measureText(text, start, end) + padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint's color is changed twice here, first to the background color and then to
        // white.
        paint.setColor(backgroundColor);

        // 计算文字的宽度
        float textWidth = paint.measureText(text, start, end);

        // 计算圆角矩形的坐标
        RectF rect = new RectF(x, top, x + textWidth + padding, bottom);

        // 绘制圆角矩形背景
        canvas.drawRoundRect(rect, padding, padding, paint);

        // 绘制文字
        paint.setColor(Color.WHITE);
        // padding / 2 uses integer division to split the padding across both sides. With padding
        // 10 and text width 50, the box is 60 wide and the text starts at x+5.
        canvas.drawText(text, start, end, x + padding / 2, y, paint);
    }
}
