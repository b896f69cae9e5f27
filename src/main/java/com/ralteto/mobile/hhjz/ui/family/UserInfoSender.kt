/*
 * Opens the family gift dialog for an IM user by posting an event.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.event.OpenFamilyGiftDialogEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper

import io.rong.imlib.model.UserInfo

// FamilyIMFragment.kt — lambda to Function0<Unit>

class UserInfoSender(private val info: UserInfo) : Function0<Unit> {
    override fun invoke() {
        // The user's id and name go into the event; the flag is false.
        EventBusHelper.postEvent(OpenFamilyGiftDialogEvent(info.userId, info.name, false))
    }
}
