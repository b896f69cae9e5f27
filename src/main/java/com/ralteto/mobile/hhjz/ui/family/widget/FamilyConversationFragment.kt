package com.ralteto.mobile.hhjz.ui.family.widget

import androidx.core.os.bundleOf
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imlib.model.Conversation

/** the messages of a family's group chat (the group is the family's number) inside FamilyIMFragment */
class FamilyConversationFragment : ConversationFragment() {

    companion object {
        fun newInstance(familyId: String, familyNo: String) = FamilyConversationFragment().apply {
            arguments = bundleOf(
                TARGET_ID to familyNo,
                CONVERSATION_TYPE to Conversation.ConversationType.GROUP.name,
                "family_id" to familyId
            )
        }
    }
}
