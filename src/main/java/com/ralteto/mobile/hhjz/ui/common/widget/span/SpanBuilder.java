/*
 * A chainable SpannableStringBuilder whose append methods attach spans to the text just appended.
 * Instance methods use spanFlags, which setSpanFlags changes for later calls only, while the
 * static spanOf helpers always use SPAN_EXCLUSIVE_EXCLUSIVE on a standalone SpannableString.
 * highlightAll scans the finished text and puts a new span on each match.
 */
package com.ralteto.mobile.hhjz.ui.common.widget.span;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class SpanBuilder extends SpannableStringBuilder {

    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanBuilder() {
        super("");
    }

    public SpanBuilder(CharSequence text){
        super(text);
    }

    /**
     * Each span covers the whole initial text. A call with exactly one span resolves to the
     * single-span constructor below.
     */
    public SpanBuilder(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            applySpan(span, 0, length());
        }
    }

    public SpanBuilder(CharSequence text, Object span) {
        super(text);
        applySpan(span, 0, text.length());
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, spanFlags);
    }

    public static SpannableString spanOf(CharSequence text, Object span) {
        SpannableString string = new SpannableString(text);
        string.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public static SpannableString spanOfAll(CharSequence text, Object... span) {
        SpannableString string = new SpannableString(text);
        for (Object object : span) {
            string.setSpan(object, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    @Override
    public SpanBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpanBuilder appendImage(CharSequence originalText, ImageSpan imageSpan) {
        // A "." is put before originalText, and the image span covers only that dot, so the image
        // replaces it and originalText follows as plain text. For example, if the length is 5,
        // appending ".ab" covers 5..6.
        CharSequence safeText = "." + originalText;
        append(safeText);
        applySpan(imageSpan, length() - safeText.length(), length() - safeText.length() + 1);
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        // The span covers the last text.length() characters, which are exactly the text just
        // appended.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    public SpanBuilder appendSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }

    @Deprecated
    public SpanBuilder appendPlain(CharSequence text) {
        append(text);
        return this;
    }

    public SpanBuilder highlightAll(CharSequence text, SpanFactory spanFactory) {
        // An empty search string would match at the same index forever, so it returns early.
        if (text.length() == 0) {
            return this;
        }
        int index = 0;
        while (index != -1) {
            // Matches do not overlap because the search resumes after each hit. Searching "aa" in
            // "aaaa" matches at 0 and 2.
            index = this.toString().indexOf(text.toString(), index);
            if (index != -1) {
                // The factory gives each match a new span, because setting a span object already
                // in the text moves it rather than adding a copy.
                applySpan(spanFactory.create(), index, index + text.length());
                index += text.length();
            }
        }
        return this;
    }

    public void setSpanFlags(int spanFlags) {
        this.spanFlags = spanFlags;
    }

    public interface SpanFactory {
        Object create();
    }
}
