/*
 * Returns a new TipDialog, with no text or listeners set, on each invoke.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

object TipDialogProvider: () -> TipDialog {
    override fun invoke(): TipDialog {
        return TipDialog()
    }
}
