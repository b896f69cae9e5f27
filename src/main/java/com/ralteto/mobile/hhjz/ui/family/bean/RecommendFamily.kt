package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * A family as the family lists show it: the user's own one or a recommended one.
 */
class RecommendFamily(
    @SerializedName("family_id")
    var familyId: String = "",
    @SerializedName("family_no")
    var groupNo: String = "",
    var name: String = "",
    var icon: String = "",
    var num: String = "",
    var level: Int = 0,
    @SerializedName("leader_name")
    var leaderName: String = "",
    @SerializedName("is_join")
    var isJoin: Boolean = false,
    @SerializedName("is_leader")
    var isLeader: Boolean = false,
    @SerializedName("tag_list")
    var tagList: List<String> = emptyList()
)
