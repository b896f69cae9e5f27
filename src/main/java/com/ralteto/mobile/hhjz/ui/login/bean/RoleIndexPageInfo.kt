package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A role's main page: the role, the clerk who plays it, its voice, level and reviews.
 */
class RoleIndexPageInfo(
    @SerializedName("star_nick") val starNick: String = "",
    @SerializedName("star_desc") val starDesc: String = "",
    @SerializedName("star_head_img") val starHeadImg: String = "",
    @SerializedName("star_level") val starLevel: Int = 0,
    @SerializedName("level_colour") val levelColour: String = "",
    val voice: String = "",
    val duration: Int = 0,
    @SerializedName("avatar_frame") val avatarFrame: String = "",
    @SerializedName("certification_mark") val certificationMark: String = "",
    @SerializedName("clerk_id") val clerkId: Int = 0,
    @SerializedName("clerk_name") val clerkName: String = "",
    @SerializedName("clerk_head_img") val clerkHeadImg: String = "",
    @SerializedName("appraisal_num") val appraisalNum: Int = 0,
    @SerializedName("service_id") val serviceId: Int = 0,
    @SerializedName("is_me") val isMe: Boolean = false,
    @SerializedName("live_id") val liveId: Int = 0
)
