package com.ralteto.mobile.hhjz.ui.publish.bean

/** A mention kept in a post's HTML: what is mentioned ("user") and its id (the user's snuid). */
class AtStar(val type: String, val value: String) {
    val isUser get() = type == "user"
}
