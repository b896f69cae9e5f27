/*
 * Maps the server's family entries for the contact list, with each Item standing as an
 * IChatSession. That lets the family sort, pin and render beside ordinary chat sessions.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession

/**
 * The user's family as the contact list shows it: item holds at most one entry.
 */
class ContactFamilyInfoWrapper(val item: List<Item>? = emptyList()) {
    class Item(
        @SerializedName("family_id")
        var familyId: String = "",
        @SerializedName("family_no")
        var familyNo: String = "",
        var name: String = "",
        var icon: String = "",
        @SerializedName("last_time")
        var lastTime: Long = 0,
        @SerializedName("is_top")
        var isTop: Boolean = false
    ) : IChatSession {
        override fun isTopped() = isTop

        /**
         * The last activity time is the sort key among sessions.
         */
        override fun getTimeForSort() = lastTime

        /**
         * Changes the local flag only, and isTopped reports the new value afterwards.
         */
        override fun setIsTop(isTop: Boolean) {
            this.isTop = isTop
        }

        /**
         * Marks the entry as a family session, so the list renders it with the family row type.
         */
        override fun getItemType() = IChatSession.SESSION_TYPE_FAMILY
    }
}
