/*
 * Text checks and helpers for forms and display. Phone numbers are judged per country code (86,
 * 852, 853, 886). Password rules show a toast that names the first rule broken. The rest measure,
 * classify and trim strings. Each validator returns at its first failed check, so the order of
 * checks decides which message the user sees.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.QqValidator;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * 根据区号校验手机号长度
     *
     * @param mobileNumber 手机号
     * @param code         区号
     */
    public static boolean isPhoneLengthValid(String mobileNumber, String code) {
        // The lenient check: minimum lengths for 86, 852 and 853, and 9 or 10 for 886. Digits are
        // not checked.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mobileNumber))
            return false;
        if (TextUtils.equals("86", code)) {
            return mobileNumber.length() >= 11;
        } else if (TextUtils.equals("852", code)) {
            return mobileNumber.length() >= 8;
        } else if (TextUtils.equals("853", code)) {
            return mobileNumber.length() >= 6;
        } else if (TextUtils.equals("886", code)) {
            return mobileNumber.length() == 9 || mobileNumber.length() == 10;
        }

        // Unknown codes pass here but fail in isPhoneNumberValid.
        return true;
    }

    /**
     * 验证是否为纯数字且通过号码校验
     *
     * @param str 待校验的字符串
     */
    public static boolean isNumericValid(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // matches() with [0-9]* requires every character to be a digit, and empty input was
        // rejected above. QqValidator then makes the final decision.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches())
            return false;
        return QqValidator.isValid(str);
    }

    /**
     * 验证手机号是否合法
     *
     * @param phoneNumber 手机号
     * @param countryCode 区号
     */
    public static boolean isPhoneNumberValid(String phoneNumber, String countryCode) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(phoneNumber).matches()) {
            return false;
        }

        // Stricter than isPhoneLengthValid: exactly 11 for 86 and exactly 8 for 852. E.g. 12
        // digits with code 86 fail here but pass the length check.
        if (TextUtils.equals("86", countryCode)) {
            return phoneNumber.length() == 11;
        } else if (TextUtils.equals("852", countryCode)) {
            return phoneNumber.length() == 8;
        } else if (TextUtils.equals("853", countryCode)) {
            return phoneNumber.length() >= 6;
        } else if (TextUtils.equals("886", countryCode)) {
            return phoneNumber.length() == 9 || phoneNumber.length() == 10;
        }

        // Any code outside the four listed ones is rejected.
        return false;
    }

    /**
     * 注册密码校验
     *
     * @param password 密码
     */
    public static boolean isPasswordValid(String password) {
        // password must be non-null. Length counts UTF-16 chars.
        if (password.length() < 8) {
            ToastUtils.show("密码最少需设置8位数", false);
            return false;
        }
        // '*' is the only special character rejected. Other symbols pass this step.
        if (password.contains("*")) {
            ToastUtils.show("暂不支持特殊字符哦", false);
            return false;
        }
        // Collects the distinct characters. A single distinct character, as in "aaaaaaaa", fails.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < password.length(); i++) {
            set.add(password.substring(i, i + 1));
        }
        if (set.size() <= 1) {
            ToastUtils.show("密码的所有位数不能都一样哦", false);
            return false;
        }

        Pattern p = null;
        Matcher m;
        String inputStr = password;
        //判断是否有数字
        String strNum = "[0-9]+";
        //判断是否有字母
        String strLetter = "[a-zA-Z]+";
        p = Pattern.compile(strNum);
        m = p.matcher(inputStr);
        // find() needs only one digit anywhere, e.g. "abcdefg1" passes.
        if (!m.find()) {
            ToastUtils.show("密码至少8位且必须包含数字", false);
            return false;
        }

        p = Pattern.compile(strLetter);
        m = p.matcher(inputStr);
        // A letter means ASCII a-z or A-Z only. Chinese characters do not count.
        if (!m.find()) {
            ToastUtils.show("密码至少8位且必须包含字母", false);
            return false;
        }

        return true;
    }

    /**
     * 注册密码校验
     *
     * @param password        密码
     * @param passwordConfirm 重复输入的密码
     */
    public static boolean isPasswordConfirmValid(String password, String passwordConfirm) {
        // Both strings must be non-null. If the two are equal, this amounts to a minimum of 8.
        // Unequal inputs such as 7 and 8 chars get past this step and fail at the equality check
        // instead.
        if (password.length() < 6 || passwordConfirm.length() < 8) {
            ToastUtils.show("密码最少需设置8位数", false);
            return false;
        }
        Set<String> set = new HashSet<>();
        for (int i = 0; i < password.length(); i++) {
            set.add(password.substring(i, i + 1));
        }
        if (set.size() <= 1) {
            ToastUtils.show("密码的所有位数不能都一样哦", false);
            return false;
        }
        // Equality is checked after the repeated-character rule, so "aaaaaaaa" entered twice gets
        // the repetition message.
        if (!TextUtils.equals(password, passwordConfirm)) {
            ToastUtils.show("两次输入的密码不一致", false);
            return false;
        }
        Pattern p = null;
        Matcher m;
        String inputStr = password;
        //判断是否有数字
        String strNum = "[0-9]+";
        //判断是否有字母
        String strLetter = "[a-zA-Z]+";
        p = Pattern.compile(strNum);
        m = p.matcher(inputStr);
        if (!m.find()) {
            ToastUtils.show("密码至少8位且必须包含数字", false);
            return false;
        }

        p = Pattern.compile(strLetter);
        m = p.matcher(inputStr);
        if (!m.find()) {
            ToastUtils.show("密码至少8位且必须包含字母", false);
            return false;
        }

        return true;
    }

    public static boolean isChineseChar(char c) {
        // Covers only U+4E00 to U+9FA5. Extension blocks and CJK punctuation count as other
        // characters.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码判断
    }

    /**
     * 获取文本的宽度,中文字为1，其他字符为otherWidth
     *
     * @param text The text to measure
     */
    public static float getTextWidth(String text, float otherWidth) {
        // text must be non-null. E.g. "中文ab" with otherWidth 0.5 gives 1 + 1 + 0.5 + 0.5 = 3.0.
        float textWidth = 0;
        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            if (isChineseChar(text.charAt(i))) {
                textWidth += 1;
            } else {
                textWidth += otherWidth;
            }
        }
        return textWidth;
    }

    /**
     * 判断是否是Gif图片
     *
     * @param imgUrl 图片的URl
     * @return 图片后缀是否是Gif，是则返回true，否则，返回false
     */
    public static boolean isGifUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.contains(".")) {
            return false;
        }

        // Checks only the text after the last dot, case-sensitively, so "a.GIF" fails and
        // "a.gif?x=1" passes.
        String sub = imgUrl.substring(imgUrl.lastIndexOf("."));
        return sub.contains("gif");
    }

    /**
     * Whether the text after the URL's last dot names WebP, as isGifUrl does for GIF.
     */
    public static boolean isWebpUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.contains(".")) {
            return false;
        }
        // Follows the same rule as isGifUrl, e.g. "x.WEBP" returns false.
        return imgUrl.substring(imgUrl.lastIndexOf(".")).contains("webp");
    }

    /**
     * 判断是否是网络图片
     *
     * @param imgUrl 图片的URl
     */
    public static boolean isHttpUrl(String imgUrl) {
        try {
            if (TextUtils.isEmpty(imgUrl)) {
                return false;
            }
            if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 去除所有制表符和换行符
     */
    public static String removeLineBreaks(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Only tabs, CR and LF are removed. Spaces remain, and null or empty input gives "".
        Pattern p = Pattern.compile("[\t\r\n]");
        Matcher m = p.matcher(content);
        return m.replaceAll("");
    }

    public static String truncate(String content, int maxLength) {
        if (content == null) return "";
        // Null becomes "". Content no longer than maxLength is returned as is; otherwise the first
        // maxLength chars get ".." appended, e.g. "abcd" with maxLength 3 gives "abc..".
        if (TextUtils.isEmpty(content) || content.length() <= maxLength) return content;
        return content.substring(0, maxLength) + "..";
    }
}
