package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * 家族体力入口: shown in the no-power dialog when the server sets show
 */
data class FamilyPowerEntrance(val show: Boolean = false, val title: String? = null, val subTitle: String? = null)
