/*
 * Converts between date strings, epoch milliseconds and clock-style duration text.
 * getDayBoundaryMillis turns a dotted date, or two dotted dates joined by a hyphen, into the first
 * or last millisecond of a day in the default time zone. formatDate and parseDate wrap
 * SimpleDateFormat, and convertDateFormat chains them to rewrite yyyy-MM-dd strings in another
 * pattern. The three duration formatters all truncate milliseconds to whole seconds before
 * building their text.
 */
package com.ralteto.mobile.hhjz.library.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示的转换方法
 */
public class TimeUtils {

    public static String datePattern = "yyyy-MM-dd";
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String chineseDatePattern = "yyyy年M月d日";


    /**
     * A type of 1 selects the start side and 00:00:00.000; any other type selects the end side and
     * 23:59:59.999.
     */
    public static long getDayBoundaryMillis(String time, int type) {
        Log.e("TAG","time = " + time);
        int year;
        int month;
        int day = 0;
        // A hyphen marks a range "Y.M.D - Y.M.D"; the chosen side is trimmed and split on dots
        // into year, month and day.
        if (time.contains("-")) {
            String[] strings = time.split("-");
            String day1;
            if (type == 1) {
                day1 = strings[0].trim();
            } else {
                day1 = strings[1].trim();
            }
            String[] split = day1.split("\\.");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
        } else {
            // Without a hyphen the value is read as "Y.M", so the day is the first or last day of
            // that whole month.
            String[] split = time.split("\\.");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);

            if (type == 1) {
                day = 1;
            } else {
                Calendar calendar = Calendar.getInstance();
                // clear() removes the current time so that only year and month are set;
                // getActualMaximum then gives the real month length, e.g. 30 for month 4 and 28 or
                // 29 for month 2.
                calendar.clear();
                calendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based, hence month - 1.
                calendar.set(Calendar.MONTH, month - 1);
                day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        }
        Log.e("TAG","YEAR = " + year + " month = " + month + " day = " + day);
        Calendar calendar = Calendar.getInstance();
        // Uses a fresh cleared calendar so that no field from the current moment carries into the
        // result.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        if (type == 1) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 默认Locale 00:00:00格式时间
     *
     * @param milliseconds 时长，毫秒为单位
     */
    public static String formatDurationHms(int milliseconds) {
        // Integer division drops the sub-second part; 3,725,000 ms becomes 3725 s, which the last
        // branch shows as 01:02:05.
        milliseconds = milliseconds / 1000;//转成秒
        if (milliseconds <= 0) {
           return "00:00:00";
        }
        if (milliseconds < 60) {
           return String.format(Locale.getDefault(), "00:00:%02d", milliseconds % 60);
        }
        if(milliseconds < 60 * 60) {
           return String.format(Locale.getDefault(), "00:%02d:%02d", milliseconds / 60, milliseconds % 60);
        }
        // Hours are not wrapped at 24, and %02d grows past two digits, so 100 hours prints as
        // 100:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", milliseconds / 3600, milliseconds % 3600 / 60, milliseconds % 60);
    }

    public static String formatDate(long time, String pattern) {
        String result = "";
        try {
            // Creates a new formatter on every call; any exception, such as a bad pattern, leaves
            // the empty string as the result.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = new Date(time);
            result = format.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    public static String convertDateFormat(String data, String pattern, String time) {
        // Empty or null input returns the caller's fallback text without trying to parse.
        if (TextUtils.isEmpty(data)) {
            return time;
        }

        String result = "";
        try {
            // The input is always parsed as yyyy-MM-dd; a string that doesn't match makes
            // parseDate return 0, so the epoch gets formatted with the pattern.
            long times = parseDate(data, "yyyy-MM-dd");
            result = formatDate(times, pattern);
        } catch (Exception e) {
        }
        return result;
    }

    public static long parseDate(String dateStr, String pattern) {
        long result = 0;

        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Only ParseException is caught; a failed parse returns 0.
            result = format.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 格式25:49:54，或 49:54
     *
     * @param duration 时长，毫秒为单位
     */
    public static String formatDurationWithHours(int duration) {
        // Below one hour the hours field is left out: 2,994,000 ms becomes 2994 s and prints
        // 49:54, while 92,994,000 ms prints 25:49:54.
        duration = duration / 1000;//转成秒
        if (duration <= 0) {
            return "00:00";
        }
        if (duration < 60) {
            return String.format(Locale.getDefault(), "00:%02d", duration % 60);
        }
        if (duration < 60 * 60) {
            return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60);
        }
    }

    /**
     * 格式00:00
     *
     * @param milliseconds 时长，毫秒为单位
     */
    public static String formatShortDuration(int milliseconds) {
        milliseconds = milliseconds / 1000;//转成秒
        if (milliseconds <= 0) {
            return "00:00";
        }
        if (milliseconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", milliseconds % 60);
        }
        // Minutes are not capped at 59, so 3725 s prints as 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", milliseconds / 60, milliseconds % 60);
    }
}
