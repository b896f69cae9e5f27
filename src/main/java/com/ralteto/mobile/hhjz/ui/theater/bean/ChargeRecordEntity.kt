package com.ralteto.mobile.hhjz.ui.theater.bean

/**
 * One row of a power record list, made from a user's or a theater's record.
 */
data class ChargeRecordEntity(
    val subtitle: String?,
    val platform: String,
    val time: String?,
    val powerCount: Int,
    val isCharge: Boolean
)
