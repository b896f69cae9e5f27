/*
 * Counts how many days a star has been kept, but only for stars that are online or friends. The
 * first call with no last_day stamps today's date, while later calls move last_day forward by one
 * calendar day per call. Each change adds one to day_num and saves the star through the UStar
 * repository. A last_day three days back therefore takes three calls to reach today and adds 3 to
 * day_num.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.text.TextUtils
import android.text.format.DateUtils
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.table.UStar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ContactHelper {

    private val TAG = ContactHelper::class.java.simpleName
    /**
     * The same yyyy-MM-dd pattern writes last_day and parses it back, so stored strings must keep
     * this form.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun updateTogetherDays(star: UStar) {
        star.apply {
            if (!star.isOnLine && !star.isFriend) return
            val lastDayStr = last_day ?: ""
            if (TextUtils.isEmpty(lastDayStr)) {
                star.last_day = dateFormat.format(Date())
                star.day_num += 1
                LogUtils.logWarn(TAG, "date updated: last_day:${star.last_day};day_num:${star.day_num}")
                HelperRegistry.getUStarRepository().insertStar(star)
            }
            else {
                val lastDay = dateFormat.parse(last_day)
                // isToday checks against the device's local day, so once last_day equals today
                // further calls change nothing.
                if (DateUtils.isToday(lastDay.time)) return
                else {
                    // Advance the stored day by one, not straight to today
                    val calendar = Calendar.getInstance()
                    calendar.time = lastDay
                    // Calendar.add carries over month and year ends, so the last day of a month
                    // steps to the first of the next.
                    calendar.add(Calendar.DATE, 1)
                    star.last_day = dateFormat.format(calendar.time)
                    star.day_num += 1
                    LogUtils.logWarn(TAG, "date updated: last_day:${star.last_day};day_num:${star.day_num}")
                    HelperRegistry.getUStarRepository().insertStar(star)
                }
            }
        }
    }
}
