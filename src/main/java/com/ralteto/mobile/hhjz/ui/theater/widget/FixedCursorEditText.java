/*
 * An edit text that takes its hint out of the normal hint path and paints it itself while the text
 * is empty. The hint is right-aligned against the right padding and centered vertically.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.nex3z.flowlayout2.R;

/**
 * 输入为空时在右侧自行绘制提示文字的输入框
 */
public class FixedCursorEditText extends AppCompatEditText {

    private CharSequence hint;
    private Paint hintPaint;
    private int lastHintColor;

    public FixedCursorEditText(Context context) {
        this(context, null);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint(context, attrs, defStyleAttr);
    }

    private void initHint(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the hint present at construction is painted here; a later setHint goes through the
        // normal hint display instead.
        hint = getHint();
        setHint("");

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The text size is copied once, so a later setTextSize does not change the hint.
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(hint) && TextUtils.isEmpty(getText())) {
            canvas.save();
            ColorStateList hintColor = getHintTextColors();
            if (hintColor != null) {
                int curColor = hintColor.getColorForState(getDrawableState(), 0);
                // The paint color is updated only when the color for the current drawable state
                // changes.
                if (curColor != lastHintColor) {
                    lastHintColor = curColor;
                    hintPaint.setColor(curColor);
                }
            }

            final Paint.FontMetricsInt fm = hintPaint.getFontMetricsInt();
            // fm.top is negative and fm.bottom positive. A height of 100 with top -40 and bottom
            // 10 gives 25 + 40 = 65, so the glyph box spans 25 to 75 around the center.
            int textY = (getHeight() - fm.bottom + fm.top) / 2 - fm.top;
            // Adding getScrollX keeps the hint at the visible right edge, since the canvas is
            // translated by the scroll offset.
            canvas.drawText(hint, 0, hint.length(), getWidth() - getPaddingRight() + getScrollX(), textY, hintPaint);
            canvas.restore();
        }
    }
}
