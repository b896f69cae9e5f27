/*
 * Builds a new tip dialog on each call, with a title, a message saying rereading is a guardian
 * privilege, and buttons to charge the author or cancel.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

internal object RereadTipDialogFactory : () -> TipDialog {
    override fun invoke(): TipDialog {
        return TipDialog().apply {
            setTitle("提示")
            setMessage("“重新阅读”为本群守护者特权功能，给作者充电任意值即可成为守护者！")
            setPositiveText("给作者充电", true)
            setNegativeText("取消", true)
        }
    }
}
