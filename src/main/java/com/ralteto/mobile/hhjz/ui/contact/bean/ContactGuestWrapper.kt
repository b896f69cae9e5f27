/*
 * Holds the cafe guests for the contact list, parsed by Gson through the SerializedName keys.
 * Every constructor parameter has a default, so fields missing from the answer keep their
 * defaults.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The cafe guests a staff member chats with, as the contact list shows them.
 */
class ContactGuestWrapper(var list: List<Guest> = emptyList()) {

    /**
     * isTop defaults to 2, so a guest counts as not pinned unless the server sends 1.
     */
    class Guest(
        @SerializedName("user_id") var userId: String = "",
        var nick: String = "",
        @SerializedName("headimg") var headImg: String = "",
        @SerializedName("pendant_url") var pendantUrl: String = "",
        @SerializedName("certification_url") var certificationUrl: String = "",
        @SerializedName("recently_message") var recentlyMessage: String = "",
        @SerializedName("time_string") var timeString: String = "",
        @SerializedName("unread_num") var unreadNum: Int = 0,
        @SerializedName("is_top") var isTop: Int = 2,
        @SerializedName("online") var isUserOnline: Boolean = false,
        @SerializedName("exist_order") var isExistOrder: Boolean = false,
    ) {
        /** top 1 means pinned */
        val isPinned: Boolean
            get() = isTop == 1
    }
}
