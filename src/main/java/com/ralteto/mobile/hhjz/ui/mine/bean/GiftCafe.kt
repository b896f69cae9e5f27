package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * A gift a clerk received: its picture, name and how many.
 */
class GiftCafe(
    @SerializedName("gift_img") val giftImg: String = "",
    @SerializedName("gift_name") val giftName: String = "",
    val num: Int = 0
)
