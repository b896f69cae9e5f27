package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A guest in the cafe's guest list: who they are, their badges and tags, and whether greeting
 * them needs a warning (alert: a minor).
 */
class GuestInfo(
    @SerializedName("user_id") val userId: Int = 0,
    val nick: String = "",
    @SerializedName("head_image") val headImage: String = "",
    val certification: String? = null,
    @SerializedName("pendant_url") val pendantUrl: String? = null,
    @SerializedName("is_online") val isOnline: Int = 0,
    val age: Int = 0,
    val gender: Int = 0,
    val level: Int = 0,
    val tags: List<String> = listOf(),
    val alert: Boolean = false
)
