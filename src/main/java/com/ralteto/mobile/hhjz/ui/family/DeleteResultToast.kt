/*
 * Shows a success or a failure toast, chosen by the Boolean result of a delete.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.library.utils.ToastUtils

// FamilyIMFragment.kt — lambda (Boolean) -> Unit

object DeleteResultToast : (Boolean) -> Unit {
    /**
     * Each call shows exactly one of the two messages.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            ToastUtils.showMessage("删除成功")
        } else {
            ToastUtils.showMessage("删除失败")
        }
    }
}
