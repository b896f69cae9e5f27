/*
 * Provides a no-argument factory function that builds loading dialogs.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog

internal object LoadingDialogCreator : () -> LoadingDialog {
    /**
     * Each call constructs a new dialog rather than reusing one.
     */
    override fun invoke(): LoadingDialog = LoadingDialog()
}
