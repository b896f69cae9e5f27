package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one of the user's CPs and the ring it wears, on the all-rings page */
class CpRingBean(
    @SerializedName("cp_id") val cpId: String = "",
    @SerializedName("owner_name") val ownerName: String = "",
    @SerializedName("owner_head") val ownerHead: String = "",
    @SerializedName("target_name") val targetName: String = "",
    @SerializedName("target_head") val targetHead: String = "",
    @SerializedName("ring_url") val ringUrl: String = "",
    @SerializedName("state_txt") val stateTxt: String = "",
    /** the ring is worn */
    @SerializedName("is_install") val isInstall: Boolean = false
)
