/*
 * Reports the outcome of a message delete to the user as a toast.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.ToastUtils

internal object DeleteResultCallback : (Boolean) -> Unit {
    /**
     * A true flag shows the success text and false shows the failure text.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            ToastUtils.showToast("删除成功")
        } else {
            ToastUtils.showToast("删除失败")
        }
    }
}
