/*
 * Holds a ContactVirtualFriend and an isFromAll flag that is false unless the caller sets it.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactVirtualFriend

class DeleteVirtualFriendEvent(val datum: ContactVirtualFriend,
                               val isFromAll:Boolean = false)
