/*
 * Builds one styled string from a tag and a text, with the tag either before or after the text,
 * and shows it in this view. The setters only store colour, size, position and background
 * resource. setTagAndText reads them when it builds the string, so they must be called before it.
 * TagSpan replaces the tag's characters with its own drawing. getSize gives the padded width of
 * the tag in the tag paint. draw paints the optional background and the tag text, both centred on
 * the line's vertical middle.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.tagtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text view that shows a small tag, drawn on its own background, in front of its text.
 */
public class TagTextView extends AppCompatTextView {
    public static final int TAGS_INDEX_AT_START = 0;

    /**
     * The tag text defaults to white until setTagTextColor gives it another colour.
     */
    private int tagTextColor = Color.WHITE;
    /**
     * Held in pixels. It starts as the view's own text size and is replaced by setTagTextSize.
     */
    private float tagTextSize;
    private int tagsIndex = TAGS_INDEX_AT_START;
    /**
     * Zero means no background: setTagAndText then gives the span a null drawable, and draw skips
     * the background.
     */
    private int tagsBackgroundRes;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagTextSize = getTextSize();
    }

    public void setTagTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // old colour is then kept.
        tagTextColor = Color.parseColor(color);
    }

    /** In sp. */
    public void setTagTextSize(int size) {
        // Converts sp to pixels with the display's font scale, e.g. 12 sp with a scaled density of
        // 2 gives 24 px.
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    /** Where the tag goes: TAGS_INDEX_AT_START puts it before the text, any other value after. */
    public void setTagsIndex(int index) {
        tagsIndex = index;
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        tagsBackgroundRes = drawableRes;
    }

    public void setTagAndText(String tag, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Placing the tag after the text gives "text tag", so the text and a space are appended
        // first.
        if (tagsIndex != TAGS_INDEX_AT_START) {
            builder.append(text).append(' ');
        }
        int start = builder.length();
        builder.append(tag);
        // The span covers exactly the tag's characters. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text
        // appended later out of it. With tag "VIP" at the start, the span covers 0 to 3.
        builder.setSpan(new TagSpan(tagsBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), tagsBackgroundRes)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (tagsIndex == TAGS_INDEX_AT_START) {
            // At the start the result is "tag text", e.g. "VIP Hello".
            builder.append(' ').append(text);
        }
        setText(builder);
    }

    /** Draws the tag's text in the tag colour and size, centred on the background. */
    private class TagSpan extends ReplacementSpan {
        private final Drawable background;
        /**
         * 4 dp on each side, e.g. 12 px at density 3.
         */
        private final int padding = Math.round(4 * getResources().getDisplayMetrics().density);

        TagSpan(Drawable background) {
            this.background = background;
        }

        private Paint tagPaint(Paint paint) {
            // The layout's paint is copied so that changing size and colour here does not touch
            // the rest of the line.
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(tagTextSize);
            tagPaint.setColor(tagTextColor);
            return tagPaint;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Measured tag width plus padding on both sides, e.g. 30.4 px rounds to 30, then adds
            // 24 for 54. fm is left unchanged, so the line height comes from the view's own text.
            return Math.round(tagPaint(paint).measureText(text, start, end)) + 2 * padding;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint tagPaint = tagPaint(paint);
            int width = getSize(paint, text, start, end, null);
            Paint.FontMetrics metrics = tagPaint.getFontMetrics();
            float center = (top + bottom) / 2f;
            if (background != null) {
                // The background is as tall as the tag font's ascent-to-descent span and is
                // centred on the line.
                float half = (metrics.descent - metrics.ascent) / 2f;
                background.setBounds(Math.round(x), Math.round(center - half), Math.round(x) + width, Math.round(center + half));
                background.draw(canvas);
            }
            // The baseline is shifted so the glyphs' middle falls on the centre, e.g. centre 50,
            // ascent -20, descent 5 gives 57.5.
            float baseline = center - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, start, end, x + padding, baseline, tagPaint);
        }
    }
}
