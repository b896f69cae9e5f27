package com.ralteto.mobile.hhjz.event

/** a family member's card was tapped: the mention text to insert and the member's user id */
class MemberCardEvent(val text: String, val userId: String)
