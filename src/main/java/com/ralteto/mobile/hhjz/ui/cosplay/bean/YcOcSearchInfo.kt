package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * An OC or YC found by name, and whether the user follows it.
 */
class YcOcSearchInfo(
    @SerializedName("oc_id")
    var ocId: String = "",
    @SerializedName("yc_id")
    var ycId: String = "",
    var name: String = "",
    @SerializedName("oc_head")
    var ocHead: String = "",
    @SerializedName("is_followed")
    var isFollowed: Boolean = false,
    @SerializedName("is_self")
    var isSelf: Boolean = false
) {
    fun getId(isOc: Boolean) = if (isOc) ocId else ycId

    fun setFollow() {
        isFollowed = true
    }

    fun setUnFollow() {
        isFollowed = false
    }
}
