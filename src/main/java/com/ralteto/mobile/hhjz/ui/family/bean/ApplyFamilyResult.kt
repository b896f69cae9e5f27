package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * Whether the user may apply to a family: status 1 may; isJoined when they already belong to one.
 */
class ApplyFamilyResult(val status: Int = 0, val msg: String = "", var isJoined: Boolean = false) {
    val isSuccess get() = status == 1
    val isJoinedOther get() = status == 4
    val isFull get() = status == 3
}
