package com.ralteto.mobile.hhjz.ui.emoticon

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One sticker of a star's library: its picture, the user who contributed it, and the star it
 * belongs to.
 */
class Emoticon(
    @SerializedName("image_id") val imageId: Long = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("nick") val nick: String = "",
    @SerializedName("head_img") val headImg: String = "",
    @SerializedName("star_id") var starId: Long = 0
) : Serializable
