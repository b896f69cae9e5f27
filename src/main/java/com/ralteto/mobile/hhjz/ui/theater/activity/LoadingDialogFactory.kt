/*
 * Returns a fresh LoadingDialog each time it is invoked as a function.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog

object LoadingDialogFactory: () -> LoadingDialog {
    override fun invoke(): LoadingDialog {
        return LoadingDialog()
    }

}
