package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

/**
 * A family member's CP home: the member, the CP, the background, and the rings the CP wore.
 */
class CPHomeInfo(
    @SerializedName("user_name")
    var userName: String = "",
    @SerializedName("user_head")
    var userHead: String = "",
    @SerializedName("is_self")
    var isSelf: Boolean = false,
    @SerializedName("cp_home_bg")
    var cpHomeBg: String = "",
    @SerializedName("cp_info")
    var cpInfo: CPInfoV2? = null,
    @SerializedName("cp_rings")
    var cpRings: MutableList<FamilyMarKetWrapper.FamilyMarket>? = null,
    /** the pages behind the blessing count and the CP level */
    @SerializedName("blessing_link")
    var blessingLink: String = "",
    @SerializedName("level_link")
    var levelLink: String = ""
) {
    /** "member CP cp-name", each name cut to four characters */
    val userNameWithCpLimit: String
        get() = CjkTextUtils.ellipsize(userName, 4, true) + " CP " + CjkTextUtils.ellipsize(cpInfo?.name, 4, true)

    /** a gift sent to the CP, and who sent it */
    class CPGift(
        var sender: Sender? = null,
        @SerializedName("gift_name")
        var giftName: String = "",
        @SerializedName("gift_image")
        var giftImage: String = "",
        @SerializedName("gift_count")
        var giftCount: Int = 0,
        var date: String = ""
    )

    class Sender(
        @SerializedName("sender_id")
        var senderId: String = "",
        @SerializedName("sender_name")
        var senderName: String = "",
        @SerializedName("sender_head")
        var senderHead: String = "",
        @SerializedName("head_wear")
        var headWear: String = "",
        var certification: String = "",
        @SerializedName("cp_info")
        var cpInfo: CPInfoV2? = null
    )
}
