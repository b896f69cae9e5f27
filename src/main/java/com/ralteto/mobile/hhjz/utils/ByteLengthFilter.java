/*
 * An Android input filter that caps an edit field's text at maxBytes bytes in the platform default
 * charset (UTF-8 on Android). filter measures the bytes kept before and after the edited range,
 * works out how many bytes the new text may use, and then keeps the insertion, cuts it with
 * truncateToBytes, or drops it.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class ByteLengthFilter implements InputFilter {

    /**
     * 最大字节长度
     */
    private final int maxBytes;

    public ByteLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Walks the string char by char, counting each char's byte length in the default charset. It keeps
     * the longest prefix whose count stays within length, and returns null if nothing was kept.
     */
    private static String truncateToBytes(String str, int length, boolean allowPartChar) {
        // byteCounter counts bytes used so far, and positionCounter is the index of the next char.
        int byteCounter = 0;
        int positionCounter = 0;
        String newStr = null;
        while (positionCounter < str.length() && byteCounter < length) {
            // 这部分得到的字符串并不是正文想要的，仅仅是用来确定bytes的大小
            String stringToByte = str.charAt(positionCounter) + "";
            int byteLen = stringToByte.getBytes().length;
            // A multi-byte char adds its full length before the check, so a char that only partly
            // fits is never kept. In UTF-8, "a中" with length 3 gives 1, then 4, so the result is
            // "a".
            if (byteLen > 1) {
                byteCounter += byteLen;
                if (byteCounter <= length) {
                    newStr = str.substring(0, positionCounter + 1);
                }
            } else if (byteLen == 1) {
                // The loop runs only while byteCounter < length, so a single-byte char always
                // passes this check before it is counted.
                if (byteCounter <= length) {
                    newStr = str.substring(0, positionCounter + 1);
                }
                byteCounter++;
            }
            positionCounter++;
        }
        return newStr;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence placeStart = dest.subSequence(0, dstart);
        CharSequence placeEnd = dest.subSequence(dend, dest.length());

        int placeStartLength = placeStart.toString().getBytes().length;
        int placeEndLength = placeEnd.toString().getBytes().length;

        //可以替换的字节长度
        int canReplaceSize = maxBytes - placeStartLength - placeEndLength;
        LogUtils.logDebug("OneByteInputFilter", "source=" + source + "--placeStart=" + placeStart + "--placeEnd=" + placeEnd + "--canReplaceSize=" + canReplaceSize);
        if (canReplaceSize > 0) {
            CharSequence needToReplace = source.subSequence(start, end);
            // When the insertion uses exactly the bytes left, it goes through truncateToBytes,
            // which returns it whole.
            if (needToReplace.toString().getBytes().length >= canReplaceSize) {
                String truncateStr = truncateToBytes(needToReplace.toString(), canReplaceSize, false);
                if (!TextUtils.isEmpty(truncateStr)) {
                    return truncateStr;
                }
                return "";
            }
            // Null tells the framework to accept source unchanged.
            return null;
        } else {
            // With no bytes left, returning "" rejects the whole insertion.
            return "";
        }
    }
}
