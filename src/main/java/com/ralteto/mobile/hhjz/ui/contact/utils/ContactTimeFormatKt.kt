/*
 * Turns an epoch-millisecond timestamp into a short Chinese label with a time of day. It picks the
 * wording by comparing the timestamp with local midnight boundaries built from
 * Calendar.getInstance. Both functions read the device clock and default time zone on each call,
 * so the same input gives different labels as days pass. They split the timestamp into calendar
 * fields the same way and differ only in which boundaries they test and in the date separator.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import java.util.Calendar
import java.util.Locale

fun getContactTimeAxisDate(curTimeMills: Long): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = curTimeMills
    val year = calendar[Calendar.YEAR]
    val month = calendar[Calendar.MONTH]
    val day = calendar[Calendar.DAY_OF_MONTH]
    val hour = calendar[Calendar.HOUR_OF_DAY]
    val minute = calendar[Calendar.MINUTE]
    // Calendar.MONTH is zero-based, so one is added before padding: a timestamp in March reads
    // month 2 and yields "03". The hour is never padded, so 9:05 renders as "9:05".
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
    // Branches run newest first, so anything at or after today's midnight, including a future
    // timestamp, reads as today, e.g. "今天  14:07".
    val outPutTime = if (curTimeMills >= todayZeroMills) {
        String.format(Locale.CHINA, "今天  $hour:$minuteStr")
    } else if (curTimeMills < todayZeroMills && curTimeMills >= yesterdayZeroMills) {
        String.format(Locale.CHINA, "昨天" + "  $hour:$minuteStr")
    } else if (curTimeMills < todayZeroMills && curTimeMills >= firstDayOfMonthMills) {
        String.format(Locale.CHINA, "$monthStr/$dayOfMonthStr  $hour:$minuteStr")
    } else {
        String.format(Locale.CHINA, "$year/$monthStr/$dayOfMonthStr  $hour:$minuteStr")
    }
    return outPutTime
}

/**
 * Works like the timeline label but has no yesterday case and uses "-" separators. A time earlier
 * this year on the 7th of March at 14:07 gives "03-07  14:07", and older times also put the year
 * in front.
 */
fun getTodayOrDateWithTime(curTimeMills: Long): String {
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

    val outPutTime = if (curTimeMills >= todayZeroMills) {
        String.format(Locale.CHINA, "今天  $hour:$minuteStr")
    } else if (curTimeMills >= firstDayOfMonthMills) {
        String.format(Locale.CHINA, "$monthStr-$dayOfMonthStr  $hour:$minuteStr")
    } else {
        String.format(Locale.CHINA, "$year-$monthStr-$dayOfMonthStr  $hour:$minuteStr")
    }
    return outPutTime
}
