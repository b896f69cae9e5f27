package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * A member's own card in a family: the member with their CP.
 */
class PersonalCPWrapper(val info: FamilyMember? = null)
