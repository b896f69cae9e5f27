package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * Blocks between the current user and the other one: by the other user, by the current user, by
 * the system (an admin), and whether the other user is online.
 */
class IMShield(
    val isOnline: Boolean = false,
    val isUserBlack: Boolean = false,
    val isOtherBlacked: Boolean = false,
    val isSystemBack: Boolean = false,
    val isOtherSystemBlacked: Boolean = false,
    val admin: Boolean = false
) {
    fun isAdmin() = admin

    /** The other user's block keeps messages from being sent. */
    fun canPostMessage() = !isUserBlack
}
