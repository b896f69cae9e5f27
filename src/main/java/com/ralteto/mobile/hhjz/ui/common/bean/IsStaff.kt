package com.ralteto.mobile.hhjz.ui.common.bean

/**
 * Whether the user is a cafe clerk.
 */
class IsStaff {
    val result: Boolean = false
}
