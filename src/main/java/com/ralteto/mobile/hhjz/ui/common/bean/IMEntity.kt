package com.ralteto.mobile.hhjz.ui.common.bean

import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession

/**
 * A group chat of the contact list that lives in the IM: the list looks its conversation up by
 * groupId, writes the last message into it, and shows a copy.
 */
interface IMEntity : IChatSession {
    fun getGroupId(): String

    fun setMessage(message: String)

    fun getCopy(): IMEntity
}
