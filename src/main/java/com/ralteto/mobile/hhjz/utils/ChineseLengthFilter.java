/*
 * Limits text input by a weighted length in which each Chinese character counts as
 * chineseCharWeight (3) and every other character as 1, measured against maxLength. filter first
 * measures the text that stays after the edit. It then either rejects, shortens or passes the new
 * input. Static helpers count characters in the Chinese range and test whether a char is wider
 * than one UTF-8 byte.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseLengthFilter implements InputFilter {
    public static final int CHINESE_CHAR_WEIGHT = 3;
    public static final int DEFAULT_MAX_LENGTH = 36;

    /**
     * 中文字符权重
     */
    private int chineseCharWeight = 3;
    /**
     * 允许输入的最大字符长度
     */
    private int maxLength = DEFAULT_MAX_LENGTH;

    /**
     * The given max replaces DEFAULT_MAX_LENGTH and is compared against the weighted length, not
     * the character count.
     */
    public ChineseLengthFilter(int max) {
        maxLength = max;
    }

    public static int getChineseCharCount(CharSequence content) {
        if (content == null) {
            return 0;
        }
        String regEx = "[\\u4e00-\\u9fa5]";
        int charCount = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        while (m.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one; the
            // result is the number of characters in the range.
            for (int i = 0; i <= m.groupCount(); i++) {
                charCount = charCount + 1;
            }
        }
        return charCount;
    }


    public static boolean isAllChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern pchinese = Pattern.compile(regEx);
        Matcher mchinese = pchinese.matcher(str);
        // True only when the first run of the range spans the whole string; an empty string never
        // matches, and str must not be null.
        if (mchinese.find() && mchinese.group(0).equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符的 UTF-8 编码是否多于一个字节
     *
     * @param c
     * @return
     */
    public static boolean isMultiByte(char c) {
        boolean flag = false;
        try {
            byte[] bytes = String.valueOf(c).getBytes("UTF-8");
            // Only chars up to 0x7F encode to a single UTF-8 byte, so every non-ASCII char counts
            // as wide here, not just Chinese ones.
            flag = bytes.length > 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // This is the destination text with the span being replaced cut out, that is, what stays
        // if the new input is dropped.
        CharSequence remaining = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        LogUtils.logDebug("QnInputFilter", "source:" + source +
                "  start:" + start +
                "  end:" + end +
                "  dest1:" + dest +
                "  dstart:" + dstart +
                "  dend:" + dend +
                " dest:" + remaining);
        int i = getChineseCharCount(remaining);
        // Example: with weight 3, "ab中文" weighs 2 + 2*3 = 8.
        int destLength = remaining.length() - i + i * chineseCharWeight;
        // An empty source is a deletion, and returning null accepts it unchanged, so deletions are
        // never blocked.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (destLength == maxLength) { // 输入长度达到最大限制
            // Returning the replaced span puts back what was there, so the edit changes nothing
            // once the remaining text is exactly full.
            return dest.subSequence(dstart, dend);
        } else if (destLength > maxLength) { // 输入长度大于最大限制
            // Walks the remaining text using isMultiByte weights and stops at the first char that
            // pushes the total past maxLength. The prefix before that char is returned as the
            // replacement text.
            int tempCount = 0;
            int index = 0;
            for (; index < remaining.length(); index++) {
                if (isMultiByte(remaining.charAt(index))) {
                    tempCount += chineseCharWeight;
                } else {
                    tempCount += 1;
                }
                if (tempCount > maxLength) {
                    break;
                }
            }
            return remaining.subSequence(0, index);
        }

        int j = getChineseCharCount(source);
        int srcLength = source.length() - j + j * chineseCharWeight;

        // Example with maxLength 36: the remaining text weighs 33, so remainCount is 3. A source
        // of "中a" weighs 4; the loop reaches 3 at '中' and 4 at 'a', breaks at index 1, and only
        // "中" is kept.
        if (destLength + srcLength > maxLength) { // 加上新输入后超出最大限制
            int tempCount = 0;
            int remainCount = maxLength - destLength;//剩余可用字数

            int index = 0;

            for (; index < source.length(); index++) { // 截取从头开始写多少个字数的字符串
                if (isMultiByte(source.charAt(index))) {
                    tempCount += chineseCharWeight;
                } else {
                    tempCount += 1;
                }
                if (tempCount > remainCount) {
                    break;
                }
            }

            source = source.subSequence(0, index); // 截取的字符串
        }
        return source;
    }


}
