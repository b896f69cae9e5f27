package com.ralteto.mobile.hhjz.ui.contact.bean

import com.ralteto.mobile.hhjz.bean.ISession

/**
 * A mini game in the contact list (session type 2) and the game list; link is the scheme that opens it,
 * top 1 means pinned.
 */
class ChatMiniGame(
    var id: String = "",
    var name: String = "",
    var icon: String = "",
    var content: String = "",
    var link: String = "",
    var top: Int = 2,
    var mtime: Long = 0,
) : IChatSession, ISession {
    override fun isTopped() = top == 1

    override fun getTimeForSort() = mtime

    override fun setIsTop(isTop: Boolean) {
        top = if (isTop) 1 else 2
    }

    override fun getItemType() = IChatSession.SESSION_TYPE_MINI_GAME
}
