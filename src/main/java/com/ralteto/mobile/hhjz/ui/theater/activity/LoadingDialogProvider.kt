/*
 * Function object that returns a new LoadingDialog on every invoke, never a shared one.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog

/**
 * 加载 Dialog 构造器
 */
object LoadingDialogProvider : () -> LoadingDialog {
    override fun invoke(): LoadingDialog = LoadingDialog()
}
