/*
 * Converts a string of weekday digits, 1 for Monday to 7 for Sunday, into Chinese display text,
 * and turns that text into a JSON-style array of the same digits. The full week and the
 * Monday-to-Friday set get summary labels, which weekdayTextToJsonArray expands back into digits.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;

public class WeekdayUtil {

    public static String digitsToWeekdayText(String digits) {

        // An empty string gives empty text, not the no-repeat label.
        if (digits.isEmpty()) {
            return "";
        }

        // Only the characters 1 to 7 count, so a string such as "089" has none and is reported as
        // not repeating.
        if (!(digits.contains("1") || digits.contains("2") || digits.contains("3") || digits.contains("4") || digits.contains("5") || digits.contains("6") || digits.contains("7"))) {
            return "不重复";
        }

        // Each check uses contains, so order and repeats do not matter: "7654321" and "11234567"
        // both give the every-day label.
        if (digits.contains("1") && digits.contains("2") && digits.contains("3") && digits.contains("4") && digits.contains("5") && digits.contains("6") && digits.contains("7")) {
            return "每天";
        }

        // The workday label needs 1 to 5 all present and neither 6 nor 7.
        if (digits.contains("1") && digits.contains("2") && digits.contains("3") && digits.contains("4") && digits.contains("5") && !digits.contains("6") && !digits.contains("7")) {
            return "工作日";
        }

        StringBuilder result = new StringBuilder();

        // Other sets are listed Monday first, with a space after every label except Sunday: "135"
        // gives "周一 周三 周五 " with a trailing space, and "17" gives "周一 周日".
        if (digits.contains("1")) {
            result.append("周一 ");
        }

        if (digits.contains("2")) {
            result.append("周二 ");
        }

        if (digits.contains("3")) {
            result.append("周三 ");
        }

        if (digits.contains("4")) {
            result.append("周四 ");
        }
        if (digits.contains("5")) {
            result.append("周五 ");
        }
        if (digits.contains("6")) {
            result.append("周六 ");
        }
        if (digits.contains("7")) {
            result.append("周日");
        }
        return result.toString();
    }

    public static String weekdayTextToJsonArray(String weekdayText) {
        // Each matched day appends its digit and a comma; the summary labels expand, so "每天" gives
        // [1,2,3,4,5,6,7] and "工作日" gives [1,2,3,4,5].
        StringBuilder localJsonWeekday = new StringBuilder();
        localJsonWeekday.append("[");
        if (TextUtils.equals("每天", weekdayText) || TextUtils.equals("工作日", weekdayText) || weekdayText.contains("周一")) {
            localJsonWeekday.append(1);
            localJsonWeekday.append(",");
        }
        if (TextUtils.equals("每天", weekdayText) || TextUtils.equals("工作日", weekdayText) || weekdayText.contains("周二")) {
            localJsonWeekday.append(2);
            localJsonWeekday.append(",");
        }
        if (TextUtils.equals("每天", weekdayText) || TextUtils.equals("工作日", weekdayText) || weekdayText.contains("周三")) {
            localJsonWeekday.append(3);
            localJsonWeekday.append(",");
        }
        if (TextUtils.equals("每天", weekdayText) || TextUtils.equals("工作日", weekdayText) || weekdayText.contains("周四")) {
            localJsonWeekday.append(4);
            localJsonWeekday.append(",");
        }
        if (TextUtils.equals("每天", weekdayText) || TextUtils.equals("工作日", weekdayText) || weekdayText.contains("周五")) {
            localJsonWeekday.append(5);
            localJsonWeekday.append(",");
        }
        // Saturday and Sunday are not part of the workday label, so only the every-day label or
        // their own names add them.
        if (TextUtils.equals("每天", weekdayText) || weekdayText.contains("周六")) {
            localJsonWeekday.append(6);
            localJsonWeekday.append(",");
        }
        if (TextUtils.equals("每天", weekdayText) || weekdayText.contains("周日")) {
            localJsonWeekday.append(7);
            localJsonWeekday.append(",");
        }
        // The trailing comma is removed only when at least one digit was added; text that names no
        // day, such as "不重复", yields "[]".
        if (localJsonWeekday.toString().length() > 1 && TextUtils.equals(",", localJsonWeekday.substring(localJsonWeekday.length() - 1, localJsonWeekday.length()))) {
            localJsonWeekday.deleteCharAt(localJsonWeekday.length() - 1);
        }
        localJsonWeekday.append("]");
        // "周一 周三 " from digitsToWeekdayText comes back as "[1,3]".
        return localJsonWeekday.toString();
    }
}
