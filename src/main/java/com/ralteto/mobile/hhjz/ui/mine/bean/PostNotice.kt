package com.ralteto.mobile.hhjz.ui.mine.bean

import com.ralteto.mobile.hhjz.bean.ISession
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession

/**
 * The post office's entry in the conversation list (session type 3); top 1 means pinned.
 */
class PostNotice(
    var id: String = "",
    var top: Int = 2,
    var mtime: Long = 0,
) : IChatSession, ISession {
    override fun isTopped() = top == 1

    override fun getTimeForSort() = mtime

    override fun setIsTop(isTop: Boolean) {
        top = if (isTop) 1 else 2
    }

    override fun getItemType() = IChatSession.SESSION_TYPE_DD_POST
}
