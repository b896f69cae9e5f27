package com.ralteto.mobile.hhjz.ui.emoticon

import com.google.gson.annotations.SerializedName

/**
 * A star's sticker library access: whether it may have one (access), whether it shows (status),
 * and whether it already holds stickers.
 */
class EmoticonAccessResult(
    val access: Boolean = false,
    val status: Boolean = false,
    @SerializedName("has_emoticons") private val hasEmoticons: Boolean = false
) {
    fun hasEmoticons() = hasEmoticons
}
