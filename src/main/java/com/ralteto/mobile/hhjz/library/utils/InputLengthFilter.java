package com.ralteto.mobile.hhjz.library.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Caps a text at maxLength, counting a Chinese (non-ASCII) character as 2 and any other as 1.
 * Input past the cap is cut to what still fits; with showTip the tip is shown when that happens.
 */
public class InputLengthFilter implements InputFilter {

    private final Context context;
    private final int maxLength;
    private final boolean showTip;
    private final String tip;

    public InputLengthFilter(Context context, int maxLength, boolean showTip, String tip) {
        this.context = context.getApplicationContext();
        this.maxLength = maxLength;
        this.showTip = showTip;
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        int i = start;
        while (i < end && room - weight(source.charAt(i)) >= 0) {
            room -= weight(source.charAt(i));
            i++;
        }
        if (i == end) {
            return null;
        }
        if (showTip) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        return source.subSequence(start, i);
    }

    private static int length(CharSequence text, int from, int to) {
        int length = 0;
        for (int i = from; i < to; i++) {
            length += weight(text.charAt(i));
        }
        return length;
    }

    private static int weight(char c) {
        return c > 0x7f ? 2 : 1;
    }
}
