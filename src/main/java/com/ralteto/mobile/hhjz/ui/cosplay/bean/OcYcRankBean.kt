package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * One CP of a CP rank: both sides (an OC, YC or family member, by identity), their ring, CP value
 * and since when they are a CP.
 */
class OcYcRankBean(
    @SerializedName("cp_id")
    var cpId: String = "",
    @SerializedName("self_id")
    var selfId: String = "",
    @SerializedName("self_identity")
    var selfIdentity: Int = 0,
    @SerializedName("self_name")
    var selfName: String = "",
    @SerializedName("self_head")
    var selfHead: String = "",
    @SerializedName("target_id")
    var targetId: String = "",
    @SerializedName("target_identity")
    var targetIdentity: Int = 0,
    @SerializedName("target_name")
    var targetName: String = "",
    @SerializedName("target_head")
    var targetHead: String = "",
    @SerializedName("ring_url")
    var ringUrl: String = "",
    @SerializedName("cp_value")
    var cpValue: Int = 0,
    @SerializedName("before_time")
    var beforeTime: String = "",
    var position: Int = 0
) {
    val targetNameSub: String get() = sub(selfName)
    val targetCpNameSub: String get() = sub(targetName)

    private fun sub(name: String) = if (name.length > 6) name.take(6) + "…" else name
}
