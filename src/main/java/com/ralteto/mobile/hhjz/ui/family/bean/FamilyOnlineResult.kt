package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * How many members of a family are online.
 */
class FamilyOnlineResult(val num: Int = 0)
