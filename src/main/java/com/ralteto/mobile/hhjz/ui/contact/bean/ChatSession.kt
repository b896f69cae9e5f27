package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * A chat of the contact list (item type 1): with a star, in a theater group or in the record group
 * (chatType, see ChatTypeChecker); id is the star's autokid or the theater's id. value and type are the
 * entry's id and type in a contact group, liveId the audio live of a theater that is living.
 */
data class ChatSession(
    var id: String = "",
    var chatType: Int = 0,
    var sessionTitle: String = "",
    var avatar: String = "",
    var content: String = "",
    var time: Long = 0,
    var sessionMsgCount: Long = 0,
    var top: Int = 2,
    var roleId: Int = 0,
    var tagName: String = "",
    var ddMailIds: List<String> = emptyList(),
    var value: Int = 0,
    var type: String = "",
    var liveId: String = "",
    var isLiving: Boolean = false,
) : IChatSession {
    override fun isTopped() = top == 1

    override fun getTimeForSort() = time

    override fun setIsTop(isTop: Boolean) {
        top = if (isTop) 1 else 2
    }

    override fun getItemType() = IChatSession.SESSION_TYPE_CHAT_GROUP
}
