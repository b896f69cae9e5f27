package com.ralteto.mobile.hhjz.ui.contact.event

//快捷弹窗-体力
const val POWER_TIPS_SCENES_DIALOG_POWER = "quick_dialog_power"

//快捷弹窗-空
const val POWER_TIPS_SCENES_DIALOG_EMPTY = "quick_dialog_empty"

//表情包面板-领取
const val POWER_TIPS_SCENES_PANEL_TAKE = "emoticon_panel_take"

//表情包面板-空
const val POWER_TIPS_SCENES_PANEL_EMPTY = "emoticon_panel_empty"

//打开礼包
const val POWER_TIPS_SCENES_OPEN_GIFT = "open_gift"
