package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * A clerk of the cafe's hot list: name, picture, level, work status, price, orders taken and
 * the voice introduction.
 */
class CafeHotIndexBean(
    @SerializedName("user_id") val userId: Int = 0,
    val nick: String = "",
    @SerializedName("head_image") val headImage: String = "",
    val level: String = "",
    val status: String = "",
    @SerializedName("is_available") val isAvailable: Boolean = false,
    val desc: String = "",
    val price: String = "",
    @SerializedName("order_num") val orderNum: Int = 0,
    @SerializedName("voice_time") val voiceTime: Int = 0,
    val voice: String = "",
    @SerializedName("is_online") val isOnline: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int = 1

    /** The order count shows once the clerk has taken an order. */
    fun showOrderView(): Boolean = orderNum > 0

    fun isUserOnline(): Boolean = isOnline == 1
}
