package com.ralteto.mobile.hhjz.ui.conversation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import io.rong.imkit.conversation.ConversationFragment
import io.rong.imlib.model.Conversation

/**
 * The private conversation with one user inside ConversationActivity; opens the gift panel at once
 * when the screen was started for a gift.
 */
class QnConversationFragment : ConversationFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null && arguments?.getBoolean(ConversationActivity.AUTO_OPEN_GIFT) == true) {
            IMGiftDialog(mTargetId, mTargetId ?: "0").show(childFragmentManager, "IMGiftDialog")
        }
    }

    companion object {
        fun newInstance(targetId: String, autoOpenGift: Boolean) = QnConversationFragment().apply {
            arguments = bundleOf(
                TARGET_ID to targetId,
                CONVERSATION_TYPE to Conversation.ConversationType.PRIVATE.name,
                ConversationActivity.AUTO_OPEN_GIFT to autoOpenGift
            )
        }
    }
}
