package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A friend (star) who can send the chosen future letter.
 */
class FutureLetter(
    var autokid: String = "",
    var starNick: String = "",
    var headimg: String = "",
    var roleId: Int = 0,
    var isNew: Boolean = false,
)
