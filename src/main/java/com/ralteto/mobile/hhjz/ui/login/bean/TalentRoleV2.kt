package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A role of the talent in review: status 2 when it passed; failMsg tells why it was refused.
 */
class TalentRoleV2(
    val id: Int = 0,
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    val nick: String = "",
    val status: Int = 0,
    @SerializedName("fail_msg") val failMsg: String = ""
)
