package com.ralteto.mobile.hhjz.ui.home.bean

/**
 * Where the emoji icon package is downloaded from, and its md5 to tell a new package.
 */
class EmojiAddress {
    val url: String? = null
    val md5: String? = null
}
