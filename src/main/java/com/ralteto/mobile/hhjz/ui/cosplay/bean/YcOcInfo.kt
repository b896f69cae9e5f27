package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * The main page of an OC or YC: who it is, its player, counts, background, and its CP if it has
 * one.
 */
class YcOcInfo(
    @SerializedName("oc_id")
    var ocId: Long = 0,
    @SerializedName("yuc_id")
    var yucId: Long = 0,
    @SerializedName("user_id")
    var userId: Int = 0,
    var nick: String = "",
    var icon: String = "",
    var desc: String = "",
    @SerializedName("identity_name")
    var identityName: String = "",
    @SerializedName("user_icon")
    var userIcon: String = "",
    @SerializedName("user_nick")
    var userNick: String = "",
    @SerializedName("bg_img")
    var bgImg: String = "",
    @SerializedName("gift_num")
    var giftNum: Int = 0,
    @SerializedName("attention_num")
    var attentionNum: Int = 0,
    @SerializedName("new_attention")
    var newAttention: Int = 0,
    @SerializedName("is_self")
    var isSelf: Boolean = false,
    @SerializedName("is_follow")
    var isFollow: Boolean = false,
    @SerializedName("cp_info")
    var cpInfo: CpInfo? = null
) {
    fun hasNewAttention() = newAttention > 0

    /** the CP: its id, the other side (identity 1 OC, 2 YC), whether it is a family CP, ring and blessings */
    class CpInfo(
        @SerializedName("cp_id")
        var cpId: String? = null,
        @SerializedName("identity_id")
        var identityId: String = "",
        var identity: Int = 0,
        @SerializedName("is_family")
        var isFamily: Boolean = false,
        var num: Int = 0,
        var ring: String = "",
        var icon: String = ""
    )
}
