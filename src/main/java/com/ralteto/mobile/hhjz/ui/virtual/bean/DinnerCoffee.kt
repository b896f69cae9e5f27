package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether a coffee order can be placed; if not, the reason and its code: 1 the clerk is busy or
 * frozen, 2 an unfinished task, 3 not clickable now.
 */
class DinnerCoffee(
    @SerializedName("can_post") val canPost: Boolean = false,
    @SerializedName("is_low_balance") val isLowBalance: Boolean = false,
    val reason: String = "",
    val code: Int = 0
) {
    fun isBusyOrFrozen() = code == 1

    fun hasUnCompleteTask() = code == 2

    fun notClickEnable() = code == 3
}
