package com.ralteto.mobile.hhjz.ui.emoticon

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A sticker found by a search, with the user who contributed it.
 */
@Parcelize
class SearchEmoticon(
    @SerializedName("image_id") val imageId: Long = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("nick") val nick: String = "",
    @SerializedName("head_image") val headImage: String = ""
) : Parcelable
