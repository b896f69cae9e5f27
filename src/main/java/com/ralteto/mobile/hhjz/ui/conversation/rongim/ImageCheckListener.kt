package com.ralteto.mobile.hhjz.ui.conversation.rongim

import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg

/**
 * Told the outcome of the server's check of an uploaded picture before it is sent in a chat.
 */
interface ImageCheckListener {
    fun onCheckResult(result: CheckMsg)
}
