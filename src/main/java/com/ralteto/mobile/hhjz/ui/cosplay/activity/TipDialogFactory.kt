package com.ralteto.mobile.hhjz.ui.cosplay.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * Creates a new, unconfigured [TipDialog].
 */
internal object TipDialogFactory : Function0<TipDialog> {

  /**
   * Nothing is preset; callers must set title, message and buttons themselves.
   */
  override fun invoke(): TipDialog = TipDialog()
}
