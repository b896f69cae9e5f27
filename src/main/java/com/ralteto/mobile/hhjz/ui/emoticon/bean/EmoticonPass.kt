package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The outcome of a manager passing or rejecting a sticker: whether the request succeeded, the
 * decision sent, and the server's message.
 */
class EmoticonPass(val succ: Boolean, private val pass: Int, val msg: String) {
    fun isPass() = pass
}
