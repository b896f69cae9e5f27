package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * A star's official sticker library: its id, name, size, notice, fan club and whether the user
 * has chosen it. All null means the star has none.
 */
data class OfficialEmoticonBean(
    val sid: Long?,
    val name: String?,
    val total: Int?,
    val text: String?,
    val nick: String?,
    val chose: Boolean?
)
