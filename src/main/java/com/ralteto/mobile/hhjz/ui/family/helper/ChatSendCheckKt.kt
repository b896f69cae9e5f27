/*
 * Decides what happens when the user starts a one-to-one message from a fragment. It observes the
 * target user's chat status, then takes one of three paths. A clerk who may post gets an IM group
 * created and then ConsumerIMActivity opened. A clerk who may not post gets a tip dialog showing
 * the server's reason. Any other user goes through the block checks in checkCanSendMessageForIm
 * before the conversation screen opens. The star key and value reach the chat only when the group
 * result reports an ongoing talk.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.square.bean.OrderGoing
import com.ralteto.mobile.hhjz.ui.virtual.cafe.ImCompanyViewModel
import com.ralteto.mobile.hhjz.ui.virtual.im.ConsumerIMActivity

/**检查发送信息 IM单聊用的*/
fun Fragment.checkSendMessage(imCompanyViewModel: ImCompanyViewModel, conversationViewModel: ConversationViewModel, userId: String, starKey: String, starValue: String) {
    // Each call adds an observer tied to the fragment's lifecycle, so the branches below run for
    // every status emission while the fragment is alive.
    imCompanyViewModel.getGroupChatStatusV2(userId).observe(this@checkSendMessage) { chatStatus ->
        if (chatStatus.isClerk) {
            if (chatStatus.canPost()) {
                // The group is created only after the status has arrived, and the chat opens only
                // once the creation result is delivered.
                conversationViewModel.createIMGroupV2(clerkId = userId).observe(this@checkSendMessage) {
                    openConsumerIm(
                        messageCodeOfImGoodsInTalking = starKey,
                        messageToImGoodsInTalking = starValue,
                        fragment = this@checkSendMessage,
                        chatStatus = chatStatus,
                        it
                    )
                }
            } else {
                // The message comes from chatStatus.reason, and the confirm button only closes the
                // dialog.
                TipDialog().apply {
                    setTitle("提示")
                    setMessage(chatStatus.reason)
                    setNegativeText("", false)
                    setPositiveText("好的", true)
                    setConfirmListener { _ ->
                        this.dismiss()
                    }
                }.show(this@checkSendMessage.childFragmentManager, "TipDialog")
            }
        } else {
            // Non-clerk targets skip group creation and use the one-to-one conversation flow.
            checkCanSendMessageForIm(childFragmentManager, requireContext(), chatStatus, userId)
        }
    }
}
private fun openConsumerIm(
    messageCodeOfImGoodsInTalking: String,
    messageToImGoodsInTalking: String,
    fragment: Fragment,
    chatStatus: ChatStatus?,
    it: OrderGoing
) {
    // Example: when it.talking is false, both values become empty strings, so the star key and
    // value are dropped even if the caller supplied them.
    val codeOfImGoodsInTalking = if (it.talking) messageCodeOfImGoodsInTalking else ""
    val toImGoodsInTalking = if (it.talking) messageToImGoodsInTalking else ""
    // A null chatStatus makes autoGiftPop false.
    ConsumerIMActivity.start(
        fragment.requireContext(),
        it.groupId,
        "",
        autoGiftPop = chatStatus?.autoGiftPop ?: false,
        messageCodeOfImGoodsInTalking = codeOfImGoodsInTalking,
        messageToImGoodsInTalking = toImGoodsInTalking
    )
}
/**检查是否可以IM 单聊*/
private fun checkCanSendMessageForIm(fragmentManager: FragmentManager, context: Context, chatStatus: ChatStatus, userId: String) {
    // The checks run in a fixed order. A user who is both system-blocked and blocked by the other
    // side sees the freeze dialog, not the toast.
    if (chatStatus.isSystemBlacked) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件support@mail.example")
            setNegativeText("", false)
            setPositiveText("好的", true)
            setConfirmListener { view ->
                this.dismiss()
            }
        }.show(fragmentManager, "shieldDialog")
    } else if (chatStatus.isOtherBlacked) {
        ToastUtils.showToast("对方拉黑了你")
    } else if (chatStatus.isUnbindPhone) {
        ConversationActivity.startActivity(context, userId)
    } else {
        ConversationActivity.startActivity(context, userId)
    }
}
