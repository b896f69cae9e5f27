/*
 * Factory function object that builds a new TipDialog on every call.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

object TipDialogFactory : () -> TipDialog {

    override fun invoke(): TipDialog {
        return TipDialog()
    }

}
