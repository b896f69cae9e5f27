package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** the sugar store: the gifts that can be turned into sugar, and the user's sugar */
class SugarGiftWrapper(
    val list: List<SugarGift> = listOf(),
    @SerializedName("sugar_info") val sugarInfo: SugarInfo = SugarInfo()
) {
    class SugarGift(
        @SerializedName("gift_id") val giftId: String = "",
        @SerializedName("gift_name") val giftName: String = "",
        @SerializedName("gift_img") val giftImg: String = "",
        @SerializedName("gift_count") val giftCount: Int = 0,
        @SerializedName("exchange_count") val exchangeCount: Float = 0f
    )
}
