package com.ralteto.mobile.hhjz.ui.theater.bean

/**
 * The power balance, the orders being confirmed (-1 when unknown) and the medal, fetched together.
 */
data class ChargeInfoZipEntity(
    val pointer: String,
    val orderNumber: Int,
    val hasMadel: Boolean,
    val medalInfo: ChargePowerGoodsWrapper.Info?
)
