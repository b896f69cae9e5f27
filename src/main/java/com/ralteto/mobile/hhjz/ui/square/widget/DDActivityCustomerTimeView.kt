/*
 * Builds a vertical, horizontally centred column of TextViews for a timestamp given in epoch
 * seconds. setTime multiplies the time by 1000 for the millisecond-based platform DateUtils
 * checks. For today or yesterday it shows a single label; otherwise it stacks a two-digit day
 * above a smaller month label, both taken from DateUtils2.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.utils.DateUtils2

class DDActivityCustomerTimeView(val mContext: Context, attrs: AttributeSet?, def: Int
) : LinearLayout(mContext, attrs, def) {

    constructor(mContext: Context, attrs: AttributeSet? = null) : this(mContext, attrs, 0)

    init {
        this.orientation = LinearLayout.VERTICAL
        this.gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Each call appends its views to whatever the layout already holds. A reused view therefore
     * gets a fresh column only if its children are removed first.
     */
    fun setTime(time: Long) {
        if (DateUtils.isToday(time*1000)){
            var timeTV = TextView(mContext)
            timeTV.text="今天"
            timeTV.gravity = Gravity.CENTER
            timeTV.setTextColor(Color.parseColor("#262a33"))
            timeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            addView(timeTV)
        } else if (DateUtils.isToday(time*1000+24*60*60*1000)){
            var timeTV = TextView(mContext)
            timeTV.text="昨天"
            timeTV.gravity = Gravity.CENTER
            timeTV.setTextColor(Color.parseColor("#262a33"))
            timeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            addView(timeTV)
        }else{
            var day = DateUtils2.dayOfMonthOfSeconds(time)
            var month = DateUtils2.monthOfEpochSeconds(time) +1
            var yearOfSecond = DateUtils2.yearOfEpochSeconds(time)
            var yearOfNow = DateUtils2.getCurrentYear()
                var dayTv = TextView(mContext)
                // Day and month are zero-padded to two digits, so day 5 shows as 05 and day 12
                // stays 12. The month shown is the value from monthOfEpochSeconds plus one.
                dayTv.text=if (day<10)"0$day" else "$day"
                dayTv.setTextColor(Color.parseColor("#262a33"))
                dayTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
                dayTv.gravity = Gravity.CENTER
                addView(dayTv)
                var monthTV = TextView(mContext)
                var temp = if (month<10)"0$month" else "$month"
                monthTV.text="$temp"+"月"
                monthTV.setTextColor(Color.parseColor("#9196a1"))
                monthTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
                monthTV.gravity =Gravity.CENTER
                addView(monthTV)
        }
    }
}
