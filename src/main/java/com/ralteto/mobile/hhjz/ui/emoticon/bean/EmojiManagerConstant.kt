package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * Values of EmoticonRole.is_office.
 */
object EmojiManagerConstant {
    const val OFFICIAL = 2
}
