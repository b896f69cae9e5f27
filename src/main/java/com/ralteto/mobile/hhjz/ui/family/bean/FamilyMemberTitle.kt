package com.ralteto.mobile.hhjz.ui.family.bean

/** the heading above the managers (type -2) or the other members (type -1), with their count */
class FamilyMemberTitle(private val count: Int, val type: Int) : IFamilyMember {
    override fun getItemType() = type

    fun getCount() = count

    fun isManagerTitle() = type == -2
}
