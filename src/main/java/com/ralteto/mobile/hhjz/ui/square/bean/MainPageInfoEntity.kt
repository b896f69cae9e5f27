package com.ralteto.mobile.hhjz.ui.square.bean

/** A user's main page header. */
class MainPageInfoEntity(
    val user_id: Int = 0,
    val snuid: String = "",
    val nick: String = "",
    val headimage: String = "",
    val desc: String = "",
    val bg: String = "",
    val follow_num: Int = 0,
    val fans_num: Int = 0,
    val is_follow: Boolean = false,
)
