/*
 * Decides whether a message may be recalled and starts the recall through RongIMHelper, with a
 * notice that depends on who sent it.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper

import io.rong.imlib.model.Message

// FamilyIMFragment.kt — lambda to Function0<Boolean>

class RecallPermissionCheck(
    private val message: Message,
    private val fragment: FamilyIMFragment
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // A null member info counts as an ordinary member below.
        val familyMemberInfo = fragment.getViewModel().getMyFamilyInfo().get()
        // Own messages get the self-recall notice; others get the admin-recall notice.
        val notice = if (message.senderUserId == CurrentUser.getUserId().toString()) {
            "消息已撤回"
        } else {
            "消息已被管理员撤回"
        }
        // Leaders and managers skip the time limit.
        if (familyMemberInfo?.isLeader != true && familyMemberInfo?.isManager != true) {
            val sentTime = message.sentTime
            // Integer minutes: 119,999 ms gives 1 and is allowed; 120,000 ms gives 2 and is
            // refused.
            val diffTime = (System.currentTimeMillis() - sentTime) / (60 * 1000)
            if (diffTime >= 2) {
                ToastUtils.showToast("消息发送已超过2分钟无法撤回")
            } else {
                // Both handler classes toast and sync the notice in the same way.
                RongIMHelper.recallMessage(message, RecallNotifyFallbackHandler(fragment, notice))
            }
        } else {
            RongIMHelper.recallMessage(message, RecallNotifyHandler(fragment, notice))
        }
        // Returns true whichever branch ran.
        return true
    }
}
