package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** the head of an OC/YC CP group chat: both sides' heads and the CP's value and level */
class OcYcGroupInfo(
    @SerializedName("group_id") val groupId: String = "",
    @SerializedName("sender_head") val senderHead: String = "",
    @SerializedName("target_head") val targetHead: String = "",
    @SerializedName("cp_value") val cpValue: Int = 0,
    @SerializedName("cp_level") val cpLevel: Int = 0
) {
    fun cpValues() = cpValue.toString()

    fun cpLevels() = "Lv.$cpLevel"
}
