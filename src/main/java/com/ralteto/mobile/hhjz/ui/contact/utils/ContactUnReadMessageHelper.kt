package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.helper.HelperRegistry

/**
 * The count of the contact list's unread messages (stars and theater groups), counted again on refresh and
 * forgotten on clear (logout, leaving a chat).
 */
object ContactUnReadMessageHelper {
    @Volatile
    var unreadCount = 0L
        private set

    fun refresh() {
        unreadCount = HelperRegistry.getChatLogHelper().countUnreadMessages()
    }

    fun clear() {
        unreadCount = 0
    }
}
