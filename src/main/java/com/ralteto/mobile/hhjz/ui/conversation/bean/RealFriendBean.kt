package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * Friendship with the other user: 0 none, 1 only one of the two added the other, 2 both.
 */
class RealFriendBean(val isFriend: Int) {
    val isNotFriend get() = isFriend == 0
    val isSingleFriend get() = isFriend == 1
    val isMutualFriend get() = isFriend == 2
}
