/*
 * Builds a one-button notice dialog saying the account is temporarily frozen after a report, with
 * an appeal contact. Each invoke returns a new TipDialog that dismisses itself when confirmed.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

object BannedTipDialogProvider: () -> TipDialog {
    override fun invoke(): TipDialog {
        return TipDialog().apply {
            setTitle("提示")
            setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件appeal@mail.example")
            setNegativeText("", false)
            setPositiveText("好的", true)
            setConfirmListener {
                dismiss()
            }
        }
    }
}
