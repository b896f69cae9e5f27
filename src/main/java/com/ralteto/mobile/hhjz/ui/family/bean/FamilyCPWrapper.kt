package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The CPs a member can choose from.
 */
class FamilyCPWrapper(val list: List<FamilyCP>? = emptyList(), var scroll: Boolean = false)
