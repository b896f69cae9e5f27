/*
 * Wraps a ContactVirtualFriend item; isFromAll defaults to false when omitted.
 */
package com.ralteto.mobile.hhjz.ui.contact.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend

class ClickVirtualFriendContentEvent(val item: ContactVirtualFriend, val isFromAll: Boolean = false)
