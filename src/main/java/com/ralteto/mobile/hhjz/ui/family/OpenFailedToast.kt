/*
 * Shows a fixed "open failed" toast, whatever Int it receives.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.library.utils.ToastUtils

// FamilyIMFragment.kt — lambda (Int) -> Unit

object OpenFailedToast : (Int) -> Unit {
    /**
     * value is not read.
     */
    override fun invoke(value: Int) {
        ToastUtils.showToast("打开失败，请关闭重新打开")
    }
}
