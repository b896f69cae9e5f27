package com.ralteto.mobile.hhjz.ui.square.activity

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * Each call builds a new confirm/cancel tip dialog asking to unfollow; both button setters receive
 * true.
 */
object UnfollowDialogProvider: () -> TipDialog {
    override fun invoke(): TipDialog =
        TipDialog().apply {
            setTitle("提示")
            setMessage("确认取消关注吗？")
            setPositiveText("确认", true)
            setNegativeText("取消", true)
        }
}
