package com.ralteto.mobile.hhjz.event

/** the friend state of the open conversation arrived: whether the two follow each other */
class RealFriendRepository(val isMutualFriend: Boolean)
