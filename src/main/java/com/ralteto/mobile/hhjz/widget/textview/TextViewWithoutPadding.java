/*
 * TextView that sizes and draws itself around the tight glyph bounds of its text instead of the
 * line box, so font ascent, descent and padding add no space. It measures and draws with its own
 * Paint, which copies only the text size and the current text colour from the view.
 */
package com.ralteto.mobile.hhjz.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutPadding extends AppCompatTextView {

    public TextViewWithoutPadding(Context context) {
        super(context);
    }

    public TextViewWithoutPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A separate Paint with the default typeface; the view's typeface and style are not applied to
     * it.
     */
    private final Paint textPaint = new Paint();
    private final Rect textBounds = new Rect();

    /**
     * Recomputes textBounds on each call, because onDraw shifts that Rect in place; every user
     * therefore measures again first.
     */
    private String measureTextBounds() {
        final String text = getText().toString();
        final int length = text.length();
        textPaint.setTextSize(getTextSize());
        textPaint.getTextBounds(text, 0, length, textBounds);
        // For empty text the width is forced to 0, so onMeasure reports a width of 1.
        if (length == 0) {
            textBounds.right = textBounds.left;
        }
        return text;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        final String text = measureTextBounds();
        final int left = textBounds.left;
        final int bottom = textBounds.bottom;
        // Shifting by -top moves the glyph top to 0. Drawing at x = -left with the baseline at y =
        // -top then puts the glyph box at the origin; for example, left 2 and top -30 draw at (-2,
        // 30).
        textBounds.offset(-left, -textBounds.top);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        // super.onDraw is not called, so the hint, cursor and compound drawables that TextView
        // would draw do not appear.
        canvas.drawText(text, -left, textBounds.bottom - bottom, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureTextBounds();
        // Replaces the size from super whatever the measure specs allow. The height runs from the
        // glyph top to the baseline plus one, so a top of -30 gives 31.
        setMeasuredDimension(textBounds.width() + 1, -textBounds.top + 1);
    }
}
