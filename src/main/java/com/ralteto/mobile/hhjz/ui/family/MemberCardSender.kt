/*
 * Turns the sender of an IM message into a member card event, posted through EventBusHelper.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.event.MemberCardEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry

import io.rong.imlib.model.Message

// FamilyIMFragment.kt — lambda to Function0<Unit>

class MemberCardSender(private val message: Message) : Function0<Unit> {
    override fun invoke() {
        // The sender id is looked up in the family member helper.
        val member = HelperRegistry.getFamilyMemberHelper().getFamilyMember(message.senderUserId)
        // An unknown sender posts nothing.
        if (member != null) {
            // Example: memberName "Ann" and cpName "Bo" give "Ann Bo ", with a trailing space
            // kept.
            val text = "${member.memberName} ${member.cpName} "
            EventBusHelper.postEvent(MemberCardEvent(text, member.userId))
        }
    }
}
