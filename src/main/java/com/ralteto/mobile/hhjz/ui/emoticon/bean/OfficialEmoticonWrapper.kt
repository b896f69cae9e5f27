package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The star's official sticker library and what the user added of it.
 */
class OfficialEmoticonWrapper(val list: Lib = Lib()) {

    class Lib(
        val office: OfficialEmoticonBean? = null,
        val user_is_office: Boolean = false,
        val have_join: Int = 0
    )
}
