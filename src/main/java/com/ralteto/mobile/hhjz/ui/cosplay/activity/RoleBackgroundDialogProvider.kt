/*
 * Function object that returns a new RoleBackgroundDialog, with no setup, each time it is invoked.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.mine.dialog.RoleBackgroundDialog

object RoleBackgroundDialogProvider :
    () -> RoleBackgroundDialog {
    override fun invoke(): RoleBackgroundDialog {
        return RoleBackgroundDialog()
    }
}
