package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.library.utils.ToastUtils

import io.rong.message.RecallNotificationMessage

// FamilyIMFragment.kt — lambda (RecallNotificationMessage?) -> Unit

class RecallNotifyFallbackHandler(
    private val fragment: FamilyIMFragment,
    private val notice: String
) : (RecallNotificationMessage?) -> Unit {
    /**
     * Same steps as RecallNotifyHandler: recallMessage is unused, and notice is sent as a "recall"
     * message.
     */
    override fun invoke(recallMessage: RecallNotificationMessage?) {
        ToastUtils.showToast("已撤回！")
        fragment.getViewModel().syncImMessage(
            fragment.getFamilyId(),
            notice,
            "recall",
            false
        )
    }
}
