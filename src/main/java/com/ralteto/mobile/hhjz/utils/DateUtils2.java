/*
 * Converts between the clock and the ledger's epoch-second record times, reads calendar parts from
 * them in the default time zone, and builds period bounds and display text. Units differ by
 * method: getWeekStartTime, getWeekEndTime and getTomorrowTime return seconds, while the year and
 * month bounds return milliseconds, so a caller must match each to the unit it compares with. The
 * private at and startOfDay helpers carry the seconds-to-Calendar steps the rest share.
 */
package com.ralteto.mobile.hhjz.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Record times: the ledger stores epoch seconds. "Now" has months 1 to 12, a stored time's month
 * is Calendar's (0 to 11), as the callers use them. The several names are the ones callers use.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    public static long getCurrentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long now() {
        return getCurrentSeconds();
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    public static long toRecordTime(long millis) {
        return millis / 1000;
    }

    /** a time given in milliseconds becomes seconds; seconds pass as they are */
    public static long normalizeTime(long time) {
        // For example 1_700_000_000_000 is above the threshold and becomes 1_700_000_000, while
        // 1_700_000_000 is below it and is returned unchanged.
        return time > 100_000_000_000L ? time / 1000 : time;
    }

    /**
     * Takes seconds, which is why formatRelativeDateTime normalizes its input before calling this.
     */
    private static Calendar at(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDay() {
        return getCurrentDayOfMonth();
    }

    public static int getTodayDayOfMonth() {
        return getCurrentDayOfMonth();
    }

    /**
     * Stepping back a day crosses month ends, so on the 1st this returns the last day of the
     * previous month, such as 31 or 30.
     */
    public static int getYesterdayDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int yearOfEpochSeconds(long seconds) {
        return at(seconds).get(Calendar.YEAR);
    }

    /** Calendar's month, 0 to 11: the callers add 1 to compare it with getCurrentMonth */
    public static int monthOfEpochSeconds(long seconds) {
        return at(seconds).get(Calendar.MONTH);
    }

    public static int dayOfMonthOfSeconds(long seconds) {
        return at(seconds).get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(long seconds) {
        return yearOfEpochSeconds(seconds);
    }

    public static int getMonth(long seconds) {
        return monthOfEpochSeconds(seconds);
    }

    public static int getDay(long seconds) {
        return dayOfMonthOfSeconds(seconds);
    }

    /**
     * Changes the given calendar in place to midnight and returns seconds, so callers wanting
     * milliseconds multiply by 1000 and callers that still need the calendar pass a clone.
     */
    private static long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** the first millisecond of the year, as the account detail's callers pass it on */
    public static long getStartTimeOfYear(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes hour, minute, second and millisecond, which set(year, month, day) would
        // otherwise keep from the current time.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar.getTimeInMillis();
    }

    /** the last millisecond of the year */
    public static long getEndTimeOfYear(int year) {
        // Year Y gives the start of Y+1 minus one millisecond, so the range is inclusive at both
        // ends.
        return getStartTimeOfYear(year + 1) - 1;
    }

    public static long getYearStartTime(int year) {
        return getStartTimeOfYear(year);
    }

    public static long getYearEndTime(int year) {
        return getEndTimeOfYear(year);
    }

    public static long getWeekStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, setting DAY_OF_WEEK stays in the current Monday-based
        // week, so on a Sunday it moves back six days rather than forward one.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return startOfDay(calendar);
    }

    public static long getWeekEndTime() {
        // 7 * 24 * 3600 is 604800 seconds; minus one gives the last second of that week's Sunday.
        return getWeekStartTime() + 7 * 24 * 3600 - 1;
    }

    public static long getMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar) * 1000;
    }

    public static long getMonthEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Adding one month from the 1st rolls December into January of the next year, so the
        // result is the last millisecond before next month starts.
        calendar.add(Calendar.MONTH, 1);
        return startOfDay(calendar) * 1000 - 1;
    }

    /** the first second of tomorrow */
    public static long getTomorrowTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(calendar);
    }

    public static String formatDateFromSeconds(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** "今天 08:30", "昨天 08:30", "03-08 08:30" within this year, else "2023-03-08 08:30" */
    public static String formatRelativeDateTime(long seconds) {
        seconds = normalizeTime(seconds);
        Calendar time = at(seconds);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(time.getTime());
        // Cloned because startOfDay changes its argument, and today's year is still read below.
        long dayStart = startOfDay((Calendar) today.clone());
        if (seconds >= dayStart && seconds < dayStart + 24 * 3600) {
            return "今天 " + clock;
        }
        // For example a time one minute before today's midnight falls in [dayStart - 86400,
        // dayStart) and shows as 昨天; times after today, such as tomorrow, fall through to the
        // dated pattern.
        if (seconds >= dayStart - 24 * 3600 && seconds < dayStart) {
            return "昨天 " + clock;
        }
        String pattern = time.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
