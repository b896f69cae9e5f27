/*
 * Holds a ContactVirtualFriend plus an isFromAll flag that is false when callers omit it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend

class SetVirtualFriendTopEvent(
    val datum: ContactVirtualFriend,
    val isFromAll: Boolean = false // false 从【我的】进入【虚拟好友】， true 从全部单独【虚拟好友】页面进入
)
