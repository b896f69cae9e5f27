package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/** a member's card in the family chat: who they are, their CP, and whether the user follows them */
class PrivatePageCard(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("user_head") val userHead: String = "",
    @SerializedName("cp_name") val cpName: String = "",
    @SerializedName("cp_avatar") val cpAvatar: String = "",
    @SerializedName("is_self") private val self: Boolean = false,
    @SerializedName("is_follow") var follow: Boolean = false
) {
    fun isSelf() = self

    fun isFollow() = follow
}
