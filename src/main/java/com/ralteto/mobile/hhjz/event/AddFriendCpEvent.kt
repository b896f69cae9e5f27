package com.ralteto.mobile.hhjz.event

/** a CP request between two characters was sent or accepted: who asked (id, type) and whom */
class AddFriendCpEvent(val senderId: String, val senderType: Int, val targetId: String, val targetType: Int)
