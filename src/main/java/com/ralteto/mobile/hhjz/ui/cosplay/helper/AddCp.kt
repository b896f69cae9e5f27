/*
 * Runs the add-CP check for a sender and a target, then turns the result into the matching dialog
 * or action. It works from either a Fragment or a FragmentActivity host. Each addCP overload
 * observes the LiveData returned by checkAddCp, with its host as lifecycle owner, and hands each
 * response to the private handler for that kind of host. The handler tests the response cases in a
 * fixed order and acts on the first one that matches: ring selection, a low-CP-value tip, an
 * invitation confirm that calls addFriendCp, a has-CP tip, or a generic dialog.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckAddCpResponse
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectRingDialog
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialogVertical

/**
 * @param viewModel
 * @param senderId 发送人ID
 * @param senderType 发送人类型
 * @param targetId 接收人ID
 * @param targetType 接收人类型
 */
fun Fragment.addCP(viewModel: OcYcCpViewModel, senderId: String, senderType: Int, targetId: String, targetType: Int) {
    // The Fragment itself is the lifecycle owner, and each call registers its own observer on the
    // LiveData from checkAddCp.
    viewModel.checkAddCp(senderId, senderType, targetId, targetType).observe(this) { response ->
        handleAddCpResponseFragment(senderId, senderType, targetId, targetType, this, viewModel, response)
    }
}

/**
 * Follows the same flow as the Fragment overload. Dialogs go through supportFragmentManager, and
 * the chat follow-up uses startToPrivateIMCheck with only targetId.
 */
fun FragmentActivity.addCP(viewModel: OcYcCpViewModel, senderId: String, senderType: Int, targetId: String, targetType: Int) {
    viewModel.checkAddCp(senderId, senderType, targetId, targetType).observe(this) { response ->
        handleAddCpResponseActivity(senderId, senderType, targetId, targetType, this, viewModel, response)
    }
}

/**
 * 处理加cp
 */
private fun handleAddCpResponseFragment(senderId: String, senderType: Int, targetId: String, targetType: Int, fragment: Fragment, viewModel: OcYcCpViewModel, response: CheckAddCpResponse?) {
    // A null emission is dropped and nothing is shown.
    response ?: return
    // The branches exclude each other and are tested in this order, so a response matching several
    // predicates shows only the first matching dialog.
    if (response.isSuccess()) {
        // The ring dialog's callback marks targetId in the CP status cache, but only when
        // senderType and targetType are both 0.
        SelectRingDialog(senderId, senderType, targetId, targetType) {
            if (senderType == 0 && targetType == 0) {
                CosplayStatusHelper.updateCpStatusCacheAfterAddCpSuccess(targetId, true)
            }
        }.show(fragment.childFragmentManager, "SelectRingDialog")
    } else if (response.lessThanCpValue()) {
        // requireContext and requireActivity throw if the Fragment is detached when the response
        // or the tip callback arrives.
        CosDialogHelper.lessThanCpValueTips(fragment.requireContext(), fragment.childFragmentManager, response) {
            // 如果不是im页面 则需要发起私聊
            if (fragment.requireActivity() !is OcYcImActivity) {
                fragment.startToIM(viewModel, senderId, senderType, targetId, targetType)
            }
        }
    } else if (response.hasCpBefore()) {
        // Confirming this dialog sends the invitation through addFriendCp. Its result goes to
        // AddCpSuccessObserver, which shows a toast, posts AddFriendCpEvent and may update the
        // cache.
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("对方将会收到你发送组CP邀请，对方同意后你们即可组成CP，开启专属小窝，确定发出邀请吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
            setConfirmListener(object : TipDialog.ConfirmListener {
                override fun onConfirmed(tag: String) {
                    viewModel.addFriendCp(senderId, senderType, targetId, targetType, "", 1)
                        .observe(fragment, AddCpSuccessObserver(senderId, senderType, targetId, targetType))
                }
            })
        }.show(fragment.childFragmentManager, "addFriendCpConfirm")
    } else if (response.hasCp()) {
        CosDialogHelper.hasCpValueTips(fragment.requireContext(), fragment.childFragmentManager, response) {
            // 如果不是im页面 则需要发起私聊
            if (fragment.requireActivity() !is OcYcImActivity) {
                fragment.startToIM(viewModel, senderId, senderType, targetId, targetType)
            }
        }
    } else {
        // Any response that matches none of the predicates goes to the generic dialog, together
        // with the whole response.
        CosDialogHelper.commonDialog(fragment.requireContext(), fragment.childFragmentManager, response)
    }
}

/**
 * 处理加cp
 */
private fun handleAddCpResponseActivity(senderId: String, senderType: Int, targetId: String, targetType: Int, fragment: FragmentActivity, viewModel: OcYcCpViewModel, response: CheckAddCpResponse?) {
    response ?: return
    if (response.isSuccess()) {
        SelectRingDialog(senderId, senderType, targetId, targetType) {
            if (senderType == 0 && targetType == 0) {
                CosplayStatusHelper.updateCpStatusCacheAfterAddCpSuccess(targetId, true)
            }
        }.show(fragment.supportFragmentManager, "SelectRingDialog")
    } else if (response.lessThanCpValue()) {
        CosDialogHelper.lessThanCpValueTips(fragment, fragment.supportFragmentManager, response) {
            // ConversationActivity takes the role that OcYcImActivity has in the Fragment path: if
            // the host already is one, no private chat is started.
            if (fragment !is ConversationActivity) {
                fragment.startToPrivateIMCheck(viewModel, targetId)
            }
        }
    } else if (response.hasCpBefore()) {
        TipDialogVertical().apply {
            setTitle("提示")
            setMessage("对方将会收到你发送组CP邀请，对方同意后你们即可组成CP，开启专属小窝，确定发出邀请吗？")
            setNegativeText("取消", true)
            setPositiveText("确定", true)
            setConfirmListener(object : TipDialog.ConfirmListener {
                override fun onConfirmed(tag: String) {
                    // In the activity path the result goes to AddCpConfirmObserver instead of
                    // AddCpSuccessObserver. Both observers act the same in the shown code.
                    viewModel.addFriendCp(senderId, senderType, targetId, targetType, "", 1)
                        .observe(fragment, AddCpConfirmObserver(senderId, senderType, targetId, targetType))
                }
            })
        }.show(fragment.supportFragmentManager, "addFriendCpConfirm")
    } else if (response.hasCp()) {
        CosDialogHelper.hasCpValueTips(fragment, fragment.supportFragmentManager, response) {
            if (fragment !is ConversationActivity) {
                fragment.startToPrivateIMCheck(viewModel, targetId)
            }
        }
    } else {
        CosDialogHelper.commonDialog(fragment, fragment.supportFragmentManager, response)
    }
}
