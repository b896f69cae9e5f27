package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The energy the user keeps when leaving a family.
 */
class PowerLeftFromFamily(val power: Int = 0, val msg: String = "")
