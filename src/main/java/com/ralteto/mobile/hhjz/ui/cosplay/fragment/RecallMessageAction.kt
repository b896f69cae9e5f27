/*
 * Recalls a message only within two minutes of sending, and otherwise warns the user;
 * RecallCallback handles the recall result.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import io.rong.imlib.model.Message

internal class RecallMessageAction(
    private val message: Message?,
    private val helper: RongIMHelper,
    private val fragment: OcYcImFragment,
) : () -> Boolean {
    override fun invoke(): Boolean {
        message?.let {
            // Counts whole elapsed minutes by integer division: 119,999 ms gives 1, so the message
            // is recalled, while 120,000 ms gives 2, so it is refused.
            if ((System.currentTimeMillis() - it.sentTime) / 60000L >= 2L) {
                ToastUtils.showWarning("消息发送已超过2分钟无法撤回")
            } else {
                helper.recallMessage(it, RecallCallback(fragment))
            }
        }
        // Returns true in every case, including a null message.
        return true
    }
}
