package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The members of a family.
 */
class FamilyMemberWrapper(var list: List<FamilyMember>? = emptyList(), val num: Int = 0)
