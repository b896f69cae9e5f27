package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * A star tab of the user's sticker list: whether its library is official (EmojiManagerConstant)
 * and open.
 */
class EmoticonRole(
    val star_id: Int? = null,
    val star_autokid: String? = null,
    val star_name: String? = null,
    val headimg: String? = null,
    val is_office: Int? = null,
    val is_open: Boolean? = null
)
