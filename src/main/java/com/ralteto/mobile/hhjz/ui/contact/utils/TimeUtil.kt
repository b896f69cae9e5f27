/*
 * Formats epoch-millisecond timestamps into short Chinese display labels, one function per screen
 * style. Every function splits the timestamp into local calendar fields with a zero-padded month,
 * day and minute. It then builds the local midnight boundaries it needs (today, yesterday, January
 * 1 of the current year), tests the timestamp against them from newest to oldest and returns the
 * first label that matches. The boundaries come from the device clock and default time zone at
 * call time, so the same input yields different labels as days pass. No state is kept between
 * calls, and the functions can be called in any order.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.library.utils.LogUtils
import java.util.Calendar
import java.util.Locale

object TimeUtil {
    /**
     * 最简展示
     */
    fun getCosTime(curTimeMills: Long): String {
        // Returns only a day-level label: "今天" for any time from today's midnight onward,
        // otherwise month and day as MM-dd. The result never contains the year or a time of day.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // Calendar.MONTH is zero-based, so one is added before padding: a timestamp in March reads
        // month 2 and yields "03". Day and minute are padded to two digits the same way, but the
        // hour is not.
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        // Starting from the current moment and clearing the hour, minute and second moves the
        // instance to the start of today in the default time zone.
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //昨天零点
        val yesterday = Calendar.getInstance()
        // Calendar.add rolls over month and year limits, so on the first of a month this lands on
        // the last day of the previous month before being moved to midnight.
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        yesterday[Calendar.HOUR_OF_DAY] = 0
        yesterday[Calendar.MINUTE] = 0
        yesterday[Calendar.SECOND] = 0
        val yesterdayZeroMills = yesterday.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        // Month index 0 is January, so day 1 with a zeroed clock gives the start of the current
        // year, which is the lower bound for the short month-day form.
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis

        var outPutTime = ""

        // Anything at or after today's midnight, including a future timestamp, counts as today, so
        // the remaining branches only see times before today.
        if (curTimeMills >= todayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "今天")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= firstDayOfMonthMills) {
            outPutTime = String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr")
        } else {
            outPutTime =
                String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr")

        }
        return outPutTime
    }
    /**
     * 聊天列表展示
     */
    fun getContactSessionDate(curTimeMills: Long): String {
        // A message from today shows just the time, e.g. "14:07" ("9:05" with the hour unpadded).
        // One from yesterday shows "昨天", one from earlier this year shows MM-dd, and anything
        // older shows the year followed by MM-dd.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //昨天零点
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        yesterday[Calendar.HOUR_OF_DAY] = 0
        yesterday[Calendar.MINUTE] = 0
        yesterday[Calendar.SECOND] = 0
        val yesterdayZeroMills = yesterday.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis

        var outPutTime = ""

        if (curTimeMills >= todayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "$hour:$minuteStr")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= yesterdayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "昨天")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= firstDayOfMonthMills) {
            outPutTime = String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr")
        } else {
            outPutTime =
                String.format(Locale.CHINA, "$year-$monthStr-$dayOfMonthStr")

        }
        return outPutTime
    }

    /**
     * 今天、昨天、今年内为 月-日，更早为 年-月-日
     */
    fun getContactTalentDate(curTimeMills: Long): String {
        // Uses the same day boundaries as the chat-list label, but today shows the word "今天"
        // instead of a time, so no branch includes the hour or minute.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //昨天零点
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        yesterday[Calendar.HOUR_OF_DAY] = 0
        yesterday[Calendar.MINUTE] = 0
        yesterday[Calendar.SECOND] = 0
        val yesterdayZeroMills = yesterday.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis

        var outPutTime = ""

        if (curTimeMills >= todayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "今天")
        } else if (curTimeMills >= yesterdayZeroMills) {
            outPutTime = "昨天"
        } else if (curTimeMills >= firstDayOfMonthMills) {
            outPutTime = String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr")
        } else {
            outPutTime =
                String.format(Locale.CHINA, "$year-$monthStr-$dayOfMonthStr")

        }
        return outPutTime
    }

    /**
     * 时间轴展示
     */
    fun getContactTimeAxisDate(curTimeMills: Long): String {
        // Always appends the time after two spaces: today gives "今天  14:07", yesterday "昨天  14:07"
        // and earlier this year "03/07  14:07". Older entries put the year in front, with slashes.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //昨天零点
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        yesterday[Calendar.HOUR_OF_DAY] = 0
        yesterday[Calendar.MINUTE] = 0
        yesterday[Calendar.SECOND] = 0
        val yesterdayZeroMills = yesterday.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis

        var outPutTime = ""

        if (curTimeMills >= todayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "今天  $hour:$minuteStr")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= yesterdayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "昨天" + "  $hour:$minuteStr")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= firstDayOfMonthMills) {
            outPutTime =
                String.format(Locale.CHINA, "$monthStr/$dayOfMonthStr  $hour:$minuteStr")
        } else {
            outPutTime =
                String.format(Locale.CHINA, "$year/$monthStr/$dayOfMonthStr  $hour:$minuteStr")

        }


        return outPutTime
    }

    /**
     * Today gives only "今天" and earlier this year gives MM-dd, with no yesterday case. Only
     * timestamps before January 1 of this year carry a time, in the form year-MM-dd followed by
     * two spaces and, say, "9:05".
     */
    fun getGiftTime(curTimeMills: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //昨天零点
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        yesterday[Calendar.HOUR_OF_DAY] = 0
        yesterday[Calendar.MINUTE] = 0
        yesterday[Calendar.SECOND] = 0
        val yesterdayZeroMills = yesterday.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis

        var outPutTime = ""

        if (curTimeMills >= todayZeroMills) {
            outPutTime = String.format(Locale.CHINA, "今天")
        } else if (curTimeMills < todayZeroMills && curTimeMills >= firstDayOfMonthMills) {
            outPutTime = String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr")
        } else {
            outPutTime =
                String.format(Locale.CHINA, "$year-$monthStr-$dayOfMonthStr  $hour:$minuteStr")

        }

        return outPutTime
    }
    /**
     * 广场时间展示
     * 一分钟内为 刚刚
     * 一小时内为 X 分钟前
     * 今天内为 X 小时前
     * 今年内为 月日
     * 更早为 年月日
     */
    fun getSquareFormatTime(curTimeMills: Long): String {
        // The first two branches measure elapsed time from System.currentTimeMillis rather than
        // calendar boundaries, so the label depends on how long ago the event was, not on which
        // day it fell.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = curTimeMills
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val monthStr = "${if (month + 1 < 10) "0${month + 1}" else "${month + 1}"}"
        val dayOfMonthStr = "${if (day < 10) "0${day}" else "${day}"}"
        val minuteStr = "${if (minute < 10) "0${minute}" else "${minute}"}"

        //当天零点
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        val todayZeroMills = today.timeInMillis

        //今年一月一号零点
        val firstDayOfMonth = Calendar.getInstance()
        firstDayOfMonth[Calendar.MONTH] = 0
        firstDayOfMonth[Calendar.DAY_OF_MONTH] = 1
        firstDayOfMonth[Calendar.HOUR_OF_DAY] = 0
        firstDayOfMonth[Calendar.MINUTE] = 0
        firstDayOfMonth[Calendar.SECOND] = 0
        val firstDayOfMonthMills = firstDayOfMonth.timeInMillis
        // Logs the current clock and the target timestamp under the tag "TimeUtil" on every call.
        LogUtils.logDebug("TimeUtil", "now:${System.currentTimeMillis()} target:${curTimeMills}")
        // Integer division turns the elapsed time into whole seconds, and the clock is read again
        // in each branch. A timestamp in the future gives a negative difference and therefore
        // "刚刚".
        val outPutTime = if ((System.currentTimeMillis() - curTimeMills) / 1000 < 60) {
            "刚刚"
        } else if ((System.currentTimeMillis() - curTimeMills) / 1000 < 3600) {
            // Minutes are truncated, not rounded: 150 seconds ago gives 150 / 60 = 2, so the label
            // reads "2 分钟前".
            String.format(Locale.CHINA, "${((System.currentTimeMillis() - curTimeMills) / 1000) / 60} 分钟前")
        } else if (curTimeMills > todayZeroMills) {
            // Reached only for events at least an hour old that still fall strictly after today's
            // midnight. For example, 7300 seconds ago gives 7300 / 3600 = 2, so the label is "2
            // 小时前".
            String.format(Locale.CHINA, "${((System.currentTimeMillis() - curTimeMills) / 1000) / 3600} 小时前")
        }
        else if (firstDayOfMonthMills + 1 <= curTimeMills && curTimeMills < todayZeroMills) {
            // Earlier this year shows the padded month and day with Chinese unit characters and no
            // time, e.g. "03月07日".
            String.format(Locale.CHINA, "${monthStr}月${dayOfMonthStr}日")
        } else {
            // Older timestamps put the year and "年" in front of the same padded month and day.
            String.format(Locale.CHINA, "${year}年${monthStr}月${dayOfMonthStr}日")
        }

        return outPutTime
    }

}
