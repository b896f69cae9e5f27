package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Home data of the future-letter page: its texts and links, and the friends a letter can come from.
 */
class HomeFutureWrapper(
    var letterDesc: String = "",
    var letterDescLink: String = "",
    var indexDesc: String = "",
    var futureHelpLink: String = "",
    var friendList: MutableList<FutureLetter> = mutableListOf(),
)
