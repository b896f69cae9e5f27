package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * One uploaded sticker picture as the sticker upload call takes it: its URL, file hash, size and
 * type ("gif" or "image").
 */
class EmoticonUpload {
    var url: String = ""
    var hash: String? = null
    var width: Int = 0
    var height: Int = 0
    var type: String = "image"
}
