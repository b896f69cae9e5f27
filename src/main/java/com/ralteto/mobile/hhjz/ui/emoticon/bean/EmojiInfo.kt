package com.ralteto.mobile.hhjz.ui.emoticon.bean

import com.google.gson.annotations.SerializedName

/**
 * One sticker's details: who uploaded and made it, whether it is open, its tags, and what the
 * viewer may do with it.
 */
class EmojiInfo(
    @SerializedName("image_id") val imageId: Int = 0,
    val url: String = "",
    val uploader: String = "",
    val author: String = "",
    val open: String = "",
    @SerializedName("image_hash") val imageHash: String = "",
    val tags: List<String>? = null,
    @SerializedName("can_complain") val canComplain: Boolean = false,
    @SerializedName("can_delete") val canDelete: Boolean = false,
    @SerializedName("can_import") val canImport: Boolean = false
)
