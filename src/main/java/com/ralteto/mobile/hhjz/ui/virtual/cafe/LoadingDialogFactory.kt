/*
 * Creates a fresh LoadingDialog on each call, as a no-argument factory function.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog

internal object LoadingDialogFactory : () -> LoadingDialog {

    override fun invoke(): LoadingDialog = LoadingDialog()
}
