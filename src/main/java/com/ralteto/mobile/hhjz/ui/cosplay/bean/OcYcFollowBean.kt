package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one row of an OC's or YC's follows or fans */
class OcYcFollowBean(
    val id: String = "",
    @SerializedName("user_id") val userId: String = "",
    val type: Int = 0,
    val name: String = "",
    val head: String = "",
    @SerializedName("head_wear") val headWear: String = "",
    val authentication: String = "",
    @SerializedName("is_new_fans") var isNewFans: Boolean = false
) {
    /** the fan has been seen: the red dot goes */
    fun setFansOld() {
        isNewFans = false
    }
}
