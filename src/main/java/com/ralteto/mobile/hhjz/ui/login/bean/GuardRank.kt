package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A row of a user's guard board: the guard, their charm given and rank.
 */
class GuardRank(
    val nick: String = "",
    val snuid: String = "",
    val charm: Int = 0,
    @SerializedName("rank") val rankInt: Int = 0,
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("avatar_pendant") val avatarPendant: String = "",
    val certificate: String = ""
)
