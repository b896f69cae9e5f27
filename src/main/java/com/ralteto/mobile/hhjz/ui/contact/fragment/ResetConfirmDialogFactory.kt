/*
 * Creates a new confirmation dialog on each call, asking whether to restart reading; only a
 * positive button is set.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

internal object ResetConfirmDialogFactory : () -> TipDialog {
    override fun invoke(): TipDialog {
        return TipDialog().apply {
            setTitle("提示")
            setMessage("确定要重新开始阅读本次内容吗？")
            setPositiveText("确定", true)
        }
    }
}
