package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A clerk of the cafe's match list: who, where, price, orders taken, tags and voice.
 */
class VrFriendTreeHoleInfo(
    @SerializedName("user_id") val user_id: Int = 0,
    val nick: String = "",
    @SerializedName("head_img") val headImg: String = "",
    val price: String = "",
    val age: Int = 0,
    val gender: Int = 0,
    val location: String = "",
    @SerializedName("order_num") val orderNum: Int = 0,
    val tags: List<String>? = null,
    val attach: List<String> = listOf(),
    @SerializedName("voice_time") val voiceTime: Int = 0,
    @SerializedName("self_voice") val selfVoice: String = ""
) {
    /** e.g. 12 orders show as "已接12单". */
    fun orderToPrint(): String = "已接${orderNum}单"
}
