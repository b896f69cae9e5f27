package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may order from a clerk, or already has an order chat to jump to (groupId).
 */
class CoffeeOrderExist(
    @SerializedName("can_order") private val canOrder: Boolean = false,
    @SerializedName("can_jump") private val canJump: Boolean = false,
    @SerializedName("group_id") val groupId: String = "",
    val reason: String = ""
) {
    fun canOrder() = canOrder

    fun canJum() = canJump
}
