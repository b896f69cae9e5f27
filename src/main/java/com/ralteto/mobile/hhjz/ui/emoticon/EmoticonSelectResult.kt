package com.ralteto.mobile.hhjz.ui.emoticon

import com.google.gson.annotations.SerializedName

/**
 * The sticker an import added to the star's library.
 */
class EmoticonSelectResult(@SerializedName("emoticon_id") private val emoticonId: Int = 0) {
    fun emoticonId() = emoticonId
}
