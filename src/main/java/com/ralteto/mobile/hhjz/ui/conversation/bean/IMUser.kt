package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * A user as the IM screens show them; isFriend is 0 none, 1 one-sided, 2 mutual.
 */
class IMUser(
    val userId: String = "",
    val nick: String? = null,
    val headImg: String? = null,
    val isFriend: Int = 0,
    var isCp: Boolean = false,
    val isAngel: Boolean = false
) {
    val isNotFriend get() = isFriend == 0
}
