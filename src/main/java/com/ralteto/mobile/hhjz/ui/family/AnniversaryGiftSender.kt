/*
 * Opens the family gift dialog for one anniversary member by posting an event through
 * EventBusHelper when invoked.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.event.OpenFamilyGiftDialogEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.MemberAnniversary

// FamilyIMFragment.kt — lambda () -> Unit capturing a MemberAnniversary

class AnniversaryGiftSender(private val anni: MemberAnniversary) : Function0<Unit> {
    override fun invoke() {
        // This passes no anniversary type and does not check whether the member is the current
        // user.
        EventBusHelper.postEvent(OpenFamilyGiftDialogEvent(anni.userId, anni.userName, false))
    }
}
