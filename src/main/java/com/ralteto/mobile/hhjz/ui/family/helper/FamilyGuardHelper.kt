/*
 * Counts how many times the current user has closed a day-guard view for one cpId, using an int
 * stored through SpUtils under the "global" name. The key is built once at construction. The
 * stored count decides whether the view is shown at all.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import app.crypto.changeVisible
import android.view.View
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.SpUtils

class FamilyGuardHelper(cpId: String) {

    var cpId = cpId

    private var dayGuardKey = ""

    init {
        cpId.let {
            dayGuardKey = "family_day_guard_time" + CurrentUser.getUserId() + cpId
        }
    }

    // The guard view counts as closed once the user has closed it twice
    private fun isLocalDayGuardClose(): Boolean {
        val dayCount = SpUtils.getByName("global").getInt(dayGuardKey, 0)
        return dayCount >= 2
    }

    fun closeDayGuardView(guardView: View) {
        val dayCount = SpUtils.getByName("global").getInt(dayGuardKey, 0)
        // The count stops at 2, so later closes neither write nor hide the view.
        if (dayCount >= 2) {
            return
        }
        SpUtils.getByName("global").putInt(dayGuardKey, dayCount + 1)
        guardView.changeVisible(false)
    }

    fun showOrDismissDayGuardView(hasDay: Boolean, guardView: View) {
        // For example, with a count of 1 and hasDay false the view is shown; with a count of 2 it
        // stays hidden whatever hasDay is.
        guardView.changeVisible(if (isLocalDayGuardClose()) false else !hasDay)
    }

}
