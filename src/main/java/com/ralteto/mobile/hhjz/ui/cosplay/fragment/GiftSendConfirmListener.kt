package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog

/**
 * 送礼确认对话框的点击回调
 */
internal class GiftSendConfirmListener(private val fragment: OcYcGiftDialogFragment) : TipDialog.ConfirmListener {
    override fun onConfirmed(text: String) {
        // Disabled first so repeat taps cannot send twice.
        fragment.binding.sendText.isEnabled = false
        // Friend and gift must be selected; otherwise this throws.
        fragment.cpViewModel.sendGift(
            sendGiftParam = fragment.sendGiftParam,
            selectedFriend = fragment.selectedFriend!!,
            giftId = fragment.selectedGift!!.giftId,
            isFree = fragment.selectedGift!!.isFree
        )
    }
}
