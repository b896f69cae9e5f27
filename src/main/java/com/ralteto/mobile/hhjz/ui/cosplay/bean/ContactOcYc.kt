/*
 * Holds one OC/YC chat of the contact list as parsed from JSON, with snake_case keys mapped by
 * SerializedName, and serves it through IChatSession. The contact list can then order it by
 * lastTime, pin it by isTop and tell its kind from the other sessions.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession

/**
 * An OC/YC chat in the contact list; a private one is with one other user (targetUserId).
 */
class ContactOcYc(
    @SerializedName("group_id")
    var groupId: String = "",
    var name: String = "",
    var head: String = "",
    @SerializedName("target_user_id")
    var targetUserId: String = "",
    @SerializedName("is_private")
    var isPrivate: Boolean = false,
    @SerializedName("last_time")
    var lastTime: Long = 0,
    @SerializedName("is_top")
    var isTop: Boolean = false
) : IChatSession {
    override fun isTopped() = isTop

    override fun getTimeForSort() = lastTime

    /**
     * Changes only the local flag; nothing here sends it anywhere.
     */
    override fun setIsTop(isTop: Boolean) {
        this.isTop = isTop
    }

    /**
     * Marks this row as an OC/YC session among the other session kinds.
     */
    override fun getItemType() = IChatSession.SESSION_TYPE_OC_YC
}
