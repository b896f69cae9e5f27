package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical

/**
 * 构建 VIP 礼物的提示框
 */
internal val vipGiftTipProvider = {
    val tip = TipDialogVertical()
    tip.setTitle("提示")
    tip.setMessage("该礼物是VIP专享礼物哦")
    tip.setPositiveText("成为VIP", true)
    tip.setNegativeText("取消", true)
    tip
}
