package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * A role a clerk plays, as the clerk's main page lists it, with its voice introduction; starIndex 1 means its role page is
 * not open yet, 2 that it is.
 */
class Param(
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    @SerializedName("star_index") var starIndex: Int = 0,
    @SerializedName("star_name") var starName: String = "",
    @SerializedName("head_img") var headImg: String = "",
    val level: Int = 0,
    val voice: String = "",
    @SerializedName("voice_time") val voiceTime: Int = 0,
    val h5: String = ""
)
