/*
 * Builds a new confirmation TipDialog on each invoke, asking whether to switch off charge tipping,
 * with confirm and cancel buttons.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * 关闭打赏前置确认弹窗
 */
object CloseChargeTipDialog : () -> TipDialog {
    override fun invoke(): TipDialog {
        return TipDialog().apply {
            setTitle("提示")
            setMessage("确定要关闭充电打赏功能吗？关闭后你的粉丝将无法再给你充电")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
        }
    }
}
