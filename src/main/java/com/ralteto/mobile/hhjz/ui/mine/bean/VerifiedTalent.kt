package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.virtual.bean.Param

/**
 * A talent the user has verified: its title, text, icon and price, and the roles it plays
 * (orderId 10) with their voices.
 */
class VerifiedTalent(
    @SerializedName("order_id") val orderId: Int = 0,
    val title: String = "",
    val text: String = "",
    val icon: String = "",
    val price: Int = 0,
    @SerializedName("voice_time") val voiceTime: Int = 0,
    val param: List<Param>? = null
)
