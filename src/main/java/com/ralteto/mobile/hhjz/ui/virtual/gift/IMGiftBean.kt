package com.ralteto.mobile.hhjz.ui.virtual.gift

import com.google.gson.annotations.SerializedName

/**
 * The gifts a clerk received and how many in all.
 */
class IMGiftBean(
    @SerializedName("total_receive_num") val totalReceiveNum: Int = 0,
    @SerializedName("gift_list") val giftList: List<Gift>? = null
) {
    /**
     * One received gift; fromIm is false for a gift not sent in an IM chat.
     */
    class Gift(
        @SerializedName("gift_id") val giftId: String = "",
        @SerializedName("img_url") val imgUrl: String = "",
        val name: String = "",
        val price: String = "0",
        val count: Int = 0,
        @SerializedName("permission_type") val permissionType: Int = 0,
        val type: Int = 0,
        val unit: String = "",
        @SerializedName("source_type") val sourceType: Int = 0,
        @SerializedName("from_im") private val fromIm: Boolean = true
    ) {
        val giftImg get() = imgUrl

        val giftName get() = name

        val giftPrice get() = price

        val giftCount get() = count

        fun fromIm() = fromIm
    }
}
