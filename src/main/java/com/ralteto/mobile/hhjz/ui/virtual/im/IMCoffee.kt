package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * A coffee or sweet a guest may order for a clerk: its name, how long it buys, price, icon,
 * order type and cup size (2 is the medium one, chosen first).
 */
class IMCoffee(
    val name: String = "",
    val duration: String = "",
    val price: String = "",
    val icon: String = "",
    @SerializedName("order_type") val orderType: Int = 0,
    val size: Int = 0
) {
    fun isMediumCoffee(): Boolean = size == MEDIUM

    fun isMediumSweet(): Boolean = size == MEDIUM

    companion object {
        const val MEDIUM = 2
    }
}
