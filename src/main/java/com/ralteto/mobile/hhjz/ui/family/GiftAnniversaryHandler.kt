/*
 * Handles a tap on a member's anniversary: it either refuses a gift to oneself with a toast or
 * posts an event that opens the gift dialog.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.event.OpenFamilyGiftDialogEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.MemberAnniversary

// FamilyIMFragment.kt — lambda (MemberAnniversary) -> Unit

object GiftAnniversaryHandler : (MemberAnniversary) -> Unit {
    override fun invoke(anni: MemberAnniversary) {
        // userId is compared as text, so CurrentUser.getUserId() is converted to a string first.
        if (anni.userId == CurrentUser.getUserId().toString()) {
            // Example: with current user 42 and anni.userId "42", only this toast appears and no
            // event is posted.
            ToastUtils.showToast("暂不支持给自己送礼哦")
        } else {
            // Unlike AnniversaryGiftSender, this event also carries the anniversary type.
            EventBusHelper.postEvent(
                OpenFamilyGiftDialogEvent(
                    anni.userId,
                    anni.userName,
                    false,
                    anni.anniversaryType
                )
            )
        }
    }
}
