package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The family's milk-sugar store entry: how much the family holds and where to exchange it.
 */
class SugarInfo(val count: String = "0", val link: String = "")
