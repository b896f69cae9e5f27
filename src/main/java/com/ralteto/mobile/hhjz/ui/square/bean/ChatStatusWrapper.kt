/*
 * Wraps a chat status with a gift-popup flag and an index: 0 opens gift, 1 opens IM.
 */
package com.ralteto.mobile.hhjz.ui.square.bean

import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus

class ChatStatusWrapper(val chatStatus: ChatStatus?, var autoGiftPop: Boolean = true, var index: Int) {

    fun openGift() = index == 0

    fun openIM() = index == 1
}
