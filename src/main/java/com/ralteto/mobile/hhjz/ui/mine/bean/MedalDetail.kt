package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A user's medals with the user shown above them.
 */
class MedalDetail(
    var user_info: UserInfo? = null,
    var medals: MutableList<Medal>? = null,
) {
    class UserInfo(
        var nick: String = "",
        var headimage: String = "",
        var avatar_pendant: HeadWearEntity? = null,
    )
}
