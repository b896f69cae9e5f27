package com.ralteto.mobile.hhjz.ui.common

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareCreateInfo

/**
 * Plain text between mentions: a tap runs normalTextAction; the text keeps its colour, unlined.
 */
open class NormalTextAction(private val normalTextAction: (() -> Unit)?) : ClickableSpan() {
    override fun onClick(widget: View) {
        normalTextAction?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

/**
 * The space AtStarHelper ends a text with, so a tap past the last mention reaches normalTextAction.
 */
class TrailingSpaceAction(normalTextAction: (() -> Unit)?) : NormalTextAction(normalTextAction)

/**
 * A shown mention's tap: opens its deep link (an empty link opens nothing).
 */
class StarLinkAction(private val value: String, private val context: Context) : () -> Unit {
    override fun invoke() {
        if (value.isNotEmpty()) {
            IntentHelper.handleScheme(context, value)
        }
    }
}

/**
 * The star search dialog's pick: inserts the chosen user as "@nick" at the cursor of etInput.
 */
class MentionClickAction(private val etInput: EditText, private val helper: AtStarHelper) :
        (String, SquareCreateInfo) -> Unit {
    override fun invoke(nick: String, info: SquareCreateInfo) {
        helper.insertStar("@$nick", info.snuid ?: info.user_id.toString(), etInput)
    }
}
