package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * Whether the user may create a family: status 1 may, 2 must first verify their identity (at h5),
 * any other status may not; content says why.
 */
class CreateFamilyCheck(val status: Int = 0, val content: String = "", val h5: String = "") {
    fun canCreate() = status == 1

    fun isUnAuthentication() = status == 2
}
