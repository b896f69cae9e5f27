package com.ralteto.mobile.hhjz.ui.family.bean

/** the value of a family notice that members joined or left: who, and the text after their names */
class AddOrExitFamily(val member: List<AsideMember> = emptyList(), val text: String = "") {
    fun containsId(userId: String) = member?.any { it.memberId == userId } == true
}
