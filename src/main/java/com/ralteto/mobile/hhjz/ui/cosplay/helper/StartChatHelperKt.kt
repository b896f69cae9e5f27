/*
 * Routes a user into a chat from a Fragment or a FragmentActivity. When senderIdentity and
 * targetType are both 0, it fetches the chat status and then opens a private conversation or a
 * support group conversation, or shows a tip dialog or a toast. Otherwise it asks the view model
 * to create a group, then opens OcYcImActivity on success or a common dialog on failure. Each
 * entry point takes its context, lifecycle owner and fragment manager from its receiver before
 * running the shared logic.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import io.rong.imlib.model.Conversation

fun Fragment.startToIM(
    ocYcCpViewModel: OcYcCpViewModel,
    senderId: String,
    senderIdentity: Int,
    targetId: String,
    targetType: Int
) {
    // Only the pair 0 and 0 takes the private path; for example, identity 0 with targetType 1 goes
    // to group creation.
    if ((senderIdentity == 0 && targetType == 0)) {
        startToPrivateIMCheck(ocYcCpViewModel, targetId)
    } else {
        // 其他用户统一需要
        ocYcCpViewModel.createGroup(senderId, senderIdentity, targetId, targetType).observe(this) {
            openGroupChatFragment(senderId, targetId, senderIdentity, targetType, it)
        }
    }
}

fun FragmentActivity.startToIM(
    ocYcCpViewModel: OcYcCpViewModel,
    senderId: String,
    senderIdentity: Int,
    targetId: String,
    targetType: Int
) {
    // This mirrors the Fragment version, with the activity as lifecycle owner.
    if ((senderIdentity == 0 && targetType == 0)) {
        startToPrivateIMCheck(ocYcCpViewModel, targetId)
    } else {
        // 其他用户统一需要
        ocYcCpViewModel.createGroup(senderId, senderIdentity, targetId, targetType).observe(this) {
            openGroupChatActivity(senderId, targetId, senderIdentity, targetType, it)
        }
    }
}

private fun Fragment.openGroupChatFragment(
    senderId: String,
    targetId: String,
    senderIdentity: Int,
    targetType: Int,
    response: CreateGroupResponse
) {
    // Failure is shown in a dialog on the child fragment manager, so the dialog belongs to this
    // fragment.
    if (response.isSuccess) {
        OcYcImActivity.startActivity(
            requireContext(),
            OcYcImBundle(response.groupId, senderId, targetId, "", null, "", null, senderIdentity, targetType)
        )
    } else {
        CosDialogHelper.commonDialog(requireContext(), childFragmentManager, response)
    }
}

private fun FragmentActivity.openGroupChatActivity(
    senderId: String,
    targetId: String,
    senderIdentity: Int,
    targetType: Int,
    response: CreateGroupResponse
) {
    // On failure the dialog goes on the activity's support fragment manager.
    if (response.isSuccess) {
        OcYcImActivity.startActivity(
            this,
            OcYcImBundle(response.groupId, senderId, targetId, "", null, "", null, senderIdentity, targetType)
        )
    } else {
        CosDialogHelper.commonDialog(this, supportFragmentManager, response)
    }
}


/**
 * The Fragment passes its child fragment manager and itself as owner, so requireContext needs the
 * fragment attached.
 */
fun Fragment.startToPrivateIMCheck(ocYcCpViewModel: OcYcCpViewModel, userId: String) {
    startToPrivateIMChekSingle(requireContext(), this, ocYcCpViewModel, childFragmentManager, userId)
}

fun FragmentActivity.startToPrivateIMCheck(ocYcCpViewModel: OcYcCpViewModel, userId: String) {
    startToPrivateIMChekSingle(this, this, ocYcCpViewModel, supportFragmentManager, userId)
}

private fun startToPrivateIMChekSingle(
    context: Context,
    owner: LifecycleOwner,
    vm: OcYcCpViewModel,
    fragmentManager: FragmentManager,
    userId: String
) {
    // Checks run in order: clerk status first, then a system freeze, then a block by the other
    // party, then a plain private chat.
    vm.getChatStatus(userId).observe(owner) {
        if (it.isClerk) {
            // 判断是不是客服
            if (it.canPost()) {
                // A clerk chat opens as a group conversation keyed by the id from startClerkChat,
                // not by userId.
                vm.startClerkChat(userId).observe(owner) { groupId ->
                    ConversationActivity.startActivity(context, groupId, conversationType = Conversation.ConversationType.GROUP)
                }
            } else {
                // 禁言状态 不能发
                TipDialog().apply {
                    setTitle("提示")
                    // The mute reason comes from the status response.
                    setMessage(it.reason)
                    setNegativeText("", false)
                    setPositiveText("好的", true)
                    setConfirmListener {
                        dismiss()
                    }
                }.run {
                    show(fragmentManager, "TipDialog")
                }
            }
        } else {
            if (it.isSystemBlacked) {
                val dialog = TipDialog()
                dialog.apply {
                    setTitle("提示")
                    setMessage("经举报你的账号因疑似发送传播违规信息被暂时冻结，如需申请解冻请邮件support@service.example")
                    setNegativeText("", false)
                   setPositiveText("好的", true)
                }.run {
                  // This dialog uses a different tag from the mute dialog.
                  show(fragmentManager, "shieldDialog")
                }
            } else if (it.isOtherBlacked) {
                ToastUtils.showToast("对方拉黑了你")
            } else {
                if (it.isUnbindPhone) {
                    ConversationActivity.startActivity(context, userId, "")
                    return@observe
                }
                // A private chat uses the user id itself as the conversation target.
                ConversationActivity.startActivity(context, userId, "")
            }
        }
    }
}
