package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The official sticker library's manager page: the artist, the fan club that manages it, the
 * artist's introduction and weibo, the apply-for-manager notice (text, its link phrase high_text
 * and page h5), and whether the user manages it (is_office above 0).
 */
class EmojiManager(
    val record_id: Int = 0,
    val artist_name: String = "",
    val artist_head_img: String = "",
    val apply_name: String = "",
    val user_nick: String = "",
    val user_head_img: String = "",
    val desc: String = "",
    val weibo: String = "",
    val text: String = "",
    val high_text: String = "",
    val h5: String = "",
    val is_office: Int = 0
)
