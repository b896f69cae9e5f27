package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * The server's verdict on a message or a picture before it is sent; for a picture, message holds
 * the url to send.
 */
class CheckMsg(val legal: Int = 0, val message: String? = null) {
    fun isLegal() = legal == 1
}
