/*
 * Wraps one FriendCp in a read-only property and adds no behavior.
 */
package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp

class SelectFriendCpEvent(val friendCp: FriendCp)
