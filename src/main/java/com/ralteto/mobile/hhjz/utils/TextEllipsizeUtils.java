package com.ralteto.mobile.hhjz.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Shortens one part of a "prefix + text + suffix" line so that the whole fits in maxLines lines
 * of the given width, measured with the TextView's paint.
 */
public class TextEllipsizeUtils {

    private static final String ELLIPSIS = "…";

    /**
     * The text, cut at its end with an ellipsis where needed, so that prefix + text + suffix fits.
     */
    public String ellipsizeMiddle(TextView textView, int width, String prefix, String text, String suffix, int maxLines) {
        String head = prefix == null ? "" : prefix;
        String tail = suffix == null ? "" : suffix;
        String body = text == null ? "" : text;
        if (fits(textView.getPaint(), width, head + body + tail, maxLines)) {
            return body;
        }
        int cut = longestFit(textView.getPaint(), width, maxLines, head, body, tail);
        return body.substring(0, cut) + ELLIPSIS;
    }

    /**
     * The prefix, cut at its end with an ellipsis where needed, so that prefix + text fits; the
     * text is always shown whole.
     */
    public String ellipsizeWithPrefix(TextView textView, int width, String prefix, String text, int maxLines) {
        String head = prefix == null ? "" : prefix;
        String tail = text == null ? "" : text;
        if (fits(textView.getPaint(), width, head + tail, maxLines)) {
            return head;
        }
        int cut = longestFit(textView.getPaint(), width, maxLines, "", head, tail);
        return head.substring(0, cut) + ELLIPSIS;
    }

    /** The largest length of part (at most its own) for which head + part + ellipsis + tail fits. */
    private int longestFit(TextPaint paint, int width, int maxLines, String head, String part, String tail) {
        int low = 0;
        int high = part.length();
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (fits(paint, width, head + part.substring(0, mid) + ELLIPSIS + tail, maxLines)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    private boolean fits(TextPaint paint, int width, String text, int maxLines) {
        if (width <= 0) {
            return true;
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineCount() <= maxLines;
    }
}
