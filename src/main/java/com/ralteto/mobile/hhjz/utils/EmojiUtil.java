/*
 * Detects and strips emoji-like characters by scanning a string's UTF-16 chars. A high surrogate
 * is combined with the next char into a code point and tested against one supplementary range.
 * Other chars are tested against several fixed ranges and single values, and any char followed by
 * U+20E3 also counts. containsEmoji and filterEmoji use the same tests: the first returns on the
 * first hit, and the second drops every hit.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;
import android.util.Log;

public class EmojiUtil {

    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // For a high surrogate, the code point is built from it and the next char with the
            // standard UTF-16 formula. At the last index there is no next char, so it is not
            // counted.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    int uc = 0x10000 + ((codePoint - 0xD800) * 0x400) + (source.charAt(i + 1) - 0xDC00);
                    if (uc >= 0x1d000 && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                } else if (codePoint >= 0x2b05 && codePoint <= 0x2b07) {
                    return true;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c
                        || codePoint == 0x2b1b || codePoint == 0x2b50|| codePoint == 0x231a) {
                    return true;
                } else if (source.length() > 1 && i < source.length() - 1) {
                    if (source.charAt(i + 1) == 0x20e3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    public static String filterEmoji(String source) {
        Log.d("EmojiUtil", "source:" +source);
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        int len = source.length();
        // A null or empty source was already returned as passed.
        String filtered = "";
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    int uc = 0x10000 + ((codePoint - 0xD800) * 0x400) + (source.charAt(i + 1) - 0xDC00);
                    if (uc >= 0x1d000 && uc <= 0x1f77f) {
                        // Skips the low surrogate as well, so both halves of the pair are dropped.
                        i++;
                        continue;
                    }
                }
            } else {
                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    continue;
                } else if (codePoint >= 0x2b05 && codePoint <= 0x2b07) {
                    continue;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    continue;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    continue;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c
                        || codePoint == 0x2b1b || codePoint == 0x2b50|| codePoint == 0x231a) {
                    continue;
                } else if (source.length() > 1 && i < source.length() - 1) {
                    if (source.charAt(i + 1) == 0x20e3) {
                        // Drops both this char and the U+20E3 after it.
                        i++;
                        continue;
                    }
                }
            }
            // A high surrogate whose code point is outside the range is kept here, and its low
            // half is normally kept by the else branch on the next pass.
            filtered += codePoint;
        }
        Log.d("EmojiUtil", "source filter:" + source);
        return filtered;
    }
}
