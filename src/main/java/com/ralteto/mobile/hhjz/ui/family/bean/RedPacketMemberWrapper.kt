package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The members that opened a red packet.
 */
class RedPacketMemberWrapper(val list: List<FamilyMember>? = emptyList())
