/*
 * Builds a ready-to-show dialog on each call, setting the title, the message and both button
 * labels before attaching the confirm listener.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * Creates the account-frozen notice, which dismisses itself on confirm.
 */
internal object TipDialogWithDismiss : Function0<TipDialog> {

  override fun invoke(): TipDialog {
    val dialog = TipDialog()
    dialog.setTitle("提示")
    dialog.setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件help@mail.example")
    dialog.setNegativeText("", false)
    dialog.setPositiveText("好的", true)
    // The listener captures this same instance, so confirming closes exactly the dialog returned
    // below.
    dialog.setConfirmListener { dialog.dismiss() }
    return dialog
  }
}
