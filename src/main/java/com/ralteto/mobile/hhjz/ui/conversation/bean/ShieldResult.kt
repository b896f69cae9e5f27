package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * A block or unblock as the server did it: by the user or by an admin, and the new state.
 */
class ShieldResult(val userId: String = "", val type: Int = 0, val isShield: Boolean = false) {
    fun isAdminAction() = type == 1
}
