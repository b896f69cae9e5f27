package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A chat type a clerk may offer: its id, title, description and icon; localChecked is kept by
 * the list.
 */
class ChatTypeSupport(
    val id: Int = 0,
    val title: String = "",
    val text: String = "",
    val icon: String = "",
    var localChecked: Boolean = false
)
