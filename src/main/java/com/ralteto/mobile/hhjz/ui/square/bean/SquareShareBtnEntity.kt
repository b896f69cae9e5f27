package com.ralteto.mobile.hhjz.ui.square.bean

/**
 * One button of a share sheet: its title, icon and the action it stands for (a share channel such
 * as "weixin", or an operation such as "operate_delete").
 */
class SquareShareBtnEntity(val title: String, val icon: Int, val shareType: String)
