package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A page of the user's verified talents.
 */
class VerifiedTalentWrapper(val list: List<VerifiedTalent> = listOf())
