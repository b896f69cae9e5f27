/*
 * Opens the chat screen of ConsumerIMActivity for a group conversation. All extras are put into
 * one Intent, and the parent activity reads them by key.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import io.rong.imlib.model.Conversation
import java.util.Locale

class ConsumerIMOrderActivity : ConsumerIMActivity() {

    companion object {
        /**
         * Lets Java callers use the defaults by generating overloads for the trailing parameters.
         */
        @JvmOverloads
        fun startActivity(
            context: Context,
            targetId: String?,
            title: String? = null,
            fixedMsgSentTime: Long = 0,
            autoOpenGift: Boolean = false
        ) {
            val args = Bundle()
            // Both "title" and "indexTime" are sent only when a title is given. For example, a
            // time of 5000 with a null title sends neither of them.
            if (!TextUtils.isEmpty(title)) {
                args.putString("title", title)
                if (fixedMsgSentTime > 0) {
                    args.putLong("indexTime", fixedMsgSentTime)
                }
            }
            // The conversation type travels as the lowercase group name, not as the enum.
            val uri = Intent(
                context,
                ConsumerIMOrderActivity::class.java
            )                .putExtra(
                "ConversationType",
                Conversation.ConversationType.GROUP.getName()
                    .lowercase(Locale.ROOT)
            )
                .putExtra("targetId", targetId)
                .putExtra("auto_open_gift", autoOpenGift)
                .putExtras(args)

            context.startActivity(uri)
        }
    }

}
