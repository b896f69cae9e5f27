/*
 * Deletes the given message from the current group's conversation, and DeleteResultCallback toasts
 * the outcome.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupInfo
import io.rong.imlib.model.Message

internal class SendMessageAction(
    private val message: Message?,
    private val helper: RongIMHelper,
    private val fragment: OcYcImFragment,
) : () -> Unit {
    override fun invoke() {
        // A null message returns here without calling the helper.
        val currentMessage = message ?: return
        helper.deleteMessages(
            fragment.bundle()?.groupId.orEmpty(),
            arrayOf(currentMessage),
            callback = DeleteResultCallback,
        )
    }
}
