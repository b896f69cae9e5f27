package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * A member's contribution to the family capital: the member and his CP, his rank, the week's and
 * the total value, his level, and his title in the family (leader, manager).
 */
class FamilyCapital(
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("member_name")
    var memberName: String = "",
    @SerializedName("member_head")
    var memberHead: String = "",
    @SerializedName("cp_name")
    var cpName: String = "",
    @SerializedName("cp_avatar")
    var cpAvatar: String = "",
    @SerializedName("tou_shi_url")
    var touShiUrl: String = "",
    @SerializedName("jie_zhi_url")
    var jieZhiUrl: String = "",
    @SerializedName("rank_position")
    var rankPosition: Int = 0,
    @SerializedName("week_value")
    var weekValue: String = "",
    @SerializedName("total_value")
    var totalValue: String = "",
    var level: String = "",
    @SerializedName("identity_value")
    var identityValue: String = "",
    @SerializedName("is_leader")
    var isLeader: Boolean = false,
    @SerializedName("is_manager")
    var isManager: Boolean = false
)
