/*
 * Each invoke returns a separate dialog instance, so callers holding this object never share one
 * dialog.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.mine.dialog.RoleBackgroundDialog

/**
 * Creates a new [RoleBackgroundDialog].
 */
internal object RoleBackgroundDialogFactory : Function0<RoleBackgroundDialog> {

  override fun invoke(): RoleBackgroundDialog = RoleBackgroundDialog()
}
