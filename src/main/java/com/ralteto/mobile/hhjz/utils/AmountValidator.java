/*
 * Checks amount strings typed by the user by parsing them with Double.valueOf and then measuring
 * or comparing the result through NumberUtils. The checks that show a toast explain the rejection
 * to the user: isValidAmount, isNonPositiveAmount, isTooLargeAmount and isPositiveAmount, which
 * combines two of them. isValidInput rejects silently and also enforces length and leading-zero
 * rules. No state is shared between the methods.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

public class AmountValidator {
    public static boolean isValidAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Non-numeric text makes Double.valueOf throw NumberFormatException, which is not caught
        // here and reaches the caller. Only a formatted number longer than 11 characters is
        // rejected.
        String numStr = NumberUtils.formatNumber(Double.valueOf(str));
        if (numStr.length() > 11) {
            ToastUtils.showToast("金额太大放不下啦！");
            return false;
        }

        return true;
    }

    public static boolean isNonPositiveAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        try {
            if (str.contains(",")) {
                ToastUtils.showToast("输入内容有误");
                return false;
            }

            // Dropping one leading zero turns "00.5" into "0.5" before parsing.
            if (str.startsWith("00.")) {
                str = str.substring(1);
            }

            int ret = NumberUtils.compareNumbers(Double.valueOf(NumberUtils.formatNumber(Double.valueOf(str))), 0.0);
            if (ret < 1) {
                ToastUtils.showToast("输入金额不能小于等于0");
                return true;
            }
            if (str.contains("-")) {
                ToastUtils.showToast("输入金额不能小于等于0");
                return true;
            }
        } catch (Exception e) {
            // Any parse failure ends up here and falls through to false, so non-numeric text
            // counts as not non-positive.
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isTooLargeAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        String numStr;
        try {
            numStr = NumberUtils.formatNumber(Double.valueOf(str));
        } catch (NumberFormatException e) {
            ToastUtils.showToast("输入内容有误");
            return true;
        }
        if (numStr.length() > 11) {
            ToastUtils.showToast("金额太大放不下啦！");
            return true;
        }
        return false;
    }

    public static boolean isPositiveAmount(String str) {
        // isTooLargeAmount runs first and short-circuits. Empty, non-numeric or comma text such as
        // "1,000" is refused there, so the second check only ever sees parseable numbers.
        return !isTooLargeAmount(str) && !isNonPositiveAmount(str);
    }

    public static boolean isValidInput(String input) {

        try {
            // 检查输入是否为空
            if (TextUtils.isEmpty(input)) {
                return false;
            }

            // 检查字符串长度  允许数值为十四位
            if (input.length() > 14) {
                return false;
            }

            // 检查是否包含逗号
            if (input.contains(",")) {
                return false;
            }
            // 检查整数位是否有前导零
            if (input.startsWith("0")) {
                // "0.5" splits into ["0","5"] and passes. "05" and "00.5" have an integer part
                // longer than one character and are rejected. Plain "0" passes here but fails the
                // comparison below.
                String[] parts = input.split("\\.");
                if (parts.length > 0 && parts[0].length() > 1) {
                    return false;
                }
            }

            // A compareNumbers result below 1 rejects the value, so "0.00" and "-3" both return
            // false.
            int ret = NumberUtils.compareNumbers(Double.valueOf(NumberUtils.formatNumber(Double.valueOf(input))), 0.0);
            if (ret < 1) {
                return false;
            }
            if (input.contains("-")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
