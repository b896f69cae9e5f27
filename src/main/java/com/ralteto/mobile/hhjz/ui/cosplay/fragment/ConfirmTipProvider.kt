package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical

/**
 * 构建确认提示框
 */
internal val confirmTipProvider = {
    val tip = TipDialogVertical()
    tip.setTitle("提示")
    tip.setMessage("")
    tip.setPositiveText("好的", true)
    tip.setNegativeText("取消", false)
    tip
}
