package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The gifts a clerk received and how many in all.
 */
class GiftList(
    @SerializedName("total_receive_num") val totalReceiveNum: Int = 0,
    @SerializedName("gift_list") val giftList: MutableList<GiftCafe>? = null
)
