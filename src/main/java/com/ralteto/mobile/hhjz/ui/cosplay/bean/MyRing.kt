package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a CP ring the user owns: how many are left, and its level */
class MyRing(
    @SerializedName("ring_id") val ringId: String = "",
    @SerializedName("ring_name") val ringName: String = "",
    @SerializedName("ring_head") val ringHead: String = "",
    @SerializedName("ring_count") val ringCount: Int = 0,
    @SerializedName("ring_level") val ringLevel: Int = 0
)
