package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Users the current user has shielded.
 */
class ShieldUserWrapper(var list: MutableList<ShieldUser> = mutableListOf()) {
    class ShieldUser(
        var userId: Int = 0,
        var snuid: String = "",
        var nick: String = "",
        var headimage: String = "",
    )
}
