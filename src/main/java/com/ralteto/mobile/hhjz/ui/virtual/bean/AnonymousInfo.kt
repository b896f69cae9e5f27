package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The name and head image a user shows in an order chat's call, which may be an anonymous one.
 */
class AnonymousInfo(
    val nick: String = "",
    @SerializedName("head_img") val headImg: String = ""
)
