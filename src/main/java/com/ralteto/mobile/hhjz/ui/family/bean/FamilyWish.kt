package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a wish a manager sends to one member: the animation, its sound and how long it plays */
class FamilyWish(
    @SerializedName("target_user_id") val targetUserId: String = "",
    @SerializedName("target_user_name") val targetUserName: String = "",
    @SerializedName("target_cp_name") val targetCpName: String = "",
    @SerializedName("svg_url") val svgUrl: String = "",
    @SerializedName("audio_url") val audioUrl: String = "",
    val length: Int = 0
)
