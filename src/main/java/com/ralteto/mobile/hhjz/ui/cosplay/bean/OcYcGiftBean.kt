package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a gift an OC or YC received, and how many */
class OcYcGiftBean(
    @SerializedName("gift_name")
    var giftName: String = "",
    @SerializedName("gift_img")
    var giftImg: String = "",
    @SerializedName("gift_price")
    var giftPrice: Int = 0,
    @SerializedName("gift_count")
    var giftCount: Int = 0
)
