package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical

/**
 * 构建余额不足的提示框
 */
internal val insufficientBalanceTipProvider = {
    val tip = TipDialogVertical()
    tip.setTitle("提示")
    tip.setMessage("账户余额不足无法送出该礼物")
    tip.setPositiveText("去充值", true)
    tip.setNegativeText("取消", true)
    tip
}
