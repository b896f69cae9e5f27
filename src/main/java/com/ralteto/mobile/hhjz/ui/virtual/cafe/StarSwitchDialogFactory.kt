/*
 * Creates a fresh StarSwitchDialog on each call, as a no-argument factory function.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.ui.theater.dialog.StarSwitchDialog

internal object StarSwitchDialogFactory : () -> StarSwitchDialog {

    override fun invoke(): StarSwitchDialog = StarSwitchDialog()
}
