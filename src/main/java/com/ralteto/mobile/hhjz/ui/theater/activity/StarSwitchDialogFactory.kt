/*
 * Creates a new StarSwitchDialog on every call, serving as a no-argument function value.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.theater.dialog.StarSwitchDialog

object StarSwitchDialogFactory : () -> StarSwitchDialog {
    override fun invoke(): StarSwitchDialog {
        return StarSwitchDialog()
    }
}
