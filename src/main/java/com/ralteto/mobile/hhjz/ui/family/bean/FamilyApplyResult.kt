/*
 * Gson-mapped count plus role code, with helpers for role checks and the count's display text.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

class FamilyApplyResult(val num: Int = 0, @SerializedName("user_role")val userRole : Int) {

    /**
     * Role 2 means manager and 1 means leader; any other code is neither.
     */
    fun isManager() : Boolean {
        return userRole == 2
    }

    fun isLeader() : Boolean {
        return userRole == 1
    }

    /**
     * The count is capped for display: 120 shows "99+", 99 shows "99".
     */
    fun getNums() : String {
        return if (num <= 99) {
            num.toString()
        } else {
            "99+"
        }
    }

    fun hasMsg() : Boolean {
        return num > 0
    }
}
