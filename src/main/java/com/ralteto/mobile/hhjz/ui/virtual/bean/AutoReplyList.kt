package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A role's automatic replies: the role, the settings page, and its good-night replies.
 */
class AutoReplyList(
    val name: String = "",
    @SerializedName("head_img") val headImg: String = "",
    val h5: String = "",
    @SerializedName("goodnight_list") val goodnightList: List<TypeAutoReply>? = null
)
