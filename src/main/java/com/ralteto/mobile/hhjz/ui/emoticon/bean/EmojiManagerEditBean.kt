package com.ralteto.mobile.hhjz.ui.emoticon.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The editable profile of an official sticker library's artist; a copy is the snapshot that
 * tells whether the user changed anything.
 */
data class EmojiManagerEditBean(
    @SerializedName("artist_name") var artistName: String? = null,
    @SerializedName("artist_head_img") var artistHeadImg: String? = null,
    @SerializedName("apply_name") var applyName: String? = null,
    @SerializedName("desc") var desc: String? = null,
    @SerializedName("weibo") var weibo: String? = null,
    @SerializedName("record_id") var recordId: Int = 0
) : Serializable
