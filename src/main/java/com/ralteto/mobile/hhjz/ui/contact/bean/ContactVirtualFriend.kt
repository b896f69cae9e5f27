/*
 * Holds one virtual friend as Gson fills it from the contact list data, and lets the session list
 * treat it like any other IChatSession. Pinning lives in the int isTop, which isPinned and
 * isTopped read and setIsTop writes. mtime is the sort key.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * A virtual friend (a cafe staff member the user chats with) in the contact list (session type 4).
 */
class ContactVirtualFriend(
    @SerializedName("user_id") var userId: String = "",
    @SerializedName("headimg") var headImg: String = "",
    @SerializedName("avatar_pendant") var avatarPendant: AvatarPendant = AvatarPendant(),
    @SerializedName("virtual_name") var virtualName: String = "",
    @SerializedName("recently_message") var recentlyMessage: String = "",
    @SerializedName("time_string") var timeString: String = "",
    @SerializedName("unread_num") var unreadNum: Int = 0,
    @SerializedName("is_top") var isTop: Int = 2,
    @SerializedName("work_text") var workText: String = "",
    @SerializedName("can_work") var isCanWork: Boolean = false,
    @SerializedName("online") var isOnline: Boolean = false,
    var mtime: Long = 0,
) : IChatSession {
    /**
     * The pendant drawn over the avatar; its url defaults to empty when the pendant is built
     * through its default.
     */
    class AvatarPendant(@SerializedName("pendent_url") var pendentUrl: String = "")

    /** top 1 means pinned */
    val isPinned: Boolean
        get() = isTop == 1

    override fun isTopped() = isPinned

    /**
     * mtime carries no serialized name, so Gson matches it by the field name itself.
     */
    override fun getTimeForSort() = mtime

    override fun setIsTop(isTop: Boolean) {
        // Unpinning writes 2, the same as the default of isTop. isPinned is true only for 1:
        // setIsTop(false) gives 2 and isTopped() false, and any other stored value also reads as
        // not pinned.
        this.isTop = if (isTop) 1 else 2
    }

    override fun getItemType() = IChatSession.SESSION_TYPE_VIRTUAL
}
