/*
 * Measures and truncates text by display width, counting each char that isCjkChar accepts as 1 and
 * every other char as 0.5. It also tests text for CJK ideographs. countWidth, measureWidth and
 * ellipsize all share isCjkChar, so changing its block list shifts every width result at once. The
 * two regex checks work independently of it.
 */
package com.ralteto.mobile.hhjz.ui.theater.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CJK文本相关工具
 */
public class CjkTextUtils {

    /**
     * 获取某个字符串的统一宽度。
     * 对于CJK文字占用两个字节长度（即宽度为1），而英文字母、数字只占一个字节（宽度为0.5）
     */
    public static int countWidth(CharSequence cs) {
        if (cs == null) {
            return 0;
        }

        float width = 0;
        for (int i = 0; i < cs.length(); i++) {
            width += (isCjkChar(cs.charAt(i)) ? 1 : 0.5);
        }
        // The sum is rounded half up: "a" sums to 0.5 and returns 1, and "ab中" sums to 2.0 and
        // returns 2.
        return Math.round(width);
    }

    public static float measureWidth(CharSequence cs) {
        if (cs == null) {
            return 0;
        }

        float width = 0;
        for (int i = 0; i < cs.length(); i++) {
            width += (isCjkChar(cs.charAt(i)) ? 1 : 0.5);
        }
        // This is the same sum as countWidth but unrounded, so "abc" returns 1.5.
        return width;
    }

    public static boolean containsCjk(CharSequence cs) {
        // There is no null guard here, so cs must be non-null.
        for (int i = 0 ; i < cs.length(); i++) {
            if (isCjkChar(cs.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查字符串是否包含中日韩统一表意文字（CJK 统一表意文字：Chinese，Japanese，Korean）
     */
    public static boolean containsCjkIdeographs(String content) {
        if (null == content) {
            return false;
        }
        // The pattern matches one char that lies in the CJK Unified Ideographs block and is also
        // an assigned code point. It is compiled on every call, and find stops at the first hit
        // anywhere in the trimmed text.
        String regex = "[\\p{InCJK Unified Ideographs}&&\\P{Cn}]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content.trim());
        return matcher.find();
    }
    /***根据unicode编码判断是否包含中文汉字
     */
    public static boolean containsChineseText(String content) {
        if (null == content) {
            return false;
        }
        // The range covers only U+4E00 to U+9FBF, so ideographs outside it, such as compatibility
        // ideographs, are not detected.
        String regex = "[\\u4E00-\\u9FBF]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content.trim());
        return matcher.find();
    }

    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        // Besides ideographs, full-width forms and general punctuation such as curly quotes also
        // count as wide.
        return (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) ||
                (unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) ||
                (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) ||
                (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) ||
                (unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) ||
                (unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) ||
                (unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION);
    }

    /**
     * @return ellipsized cs
     */
    public static String ellipsize(CharSequence cs, int width, boolean withEllipsis) {
        if (cs == null) {
            return "";
        }
        float offset = 0f;
        for (int i = 0; i < cs.length(); i++) {
            offset += (CjkTextUtils.isCjkChar(cs.charAt(i)) ? 1.0f : 0.5f);
            // The char whose width pushes the total past width is dropped, together with
            // everything after it. With width 2, "ab中d" reaches 0.5, 1 and 2, then 2.5 at "d",
            // giving "ab中" or "ab中...". The ellipsis is added on top of the limit, and text that
            // fits is returned whole without one.
            if (offset > width) {
                String shortcut = cs.subSequence(0, i).toString();
                return withEllipsis ? shortcut+"..." : shortcut;
            }
        }
        return cs.toString();
    }
}
