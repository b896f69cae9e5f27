/*
 * Makes the highlighted part of an aside message an underlined, coloured link whose click passes
 * the message's link to IntentHelper.handleScheme with the holder's context.
 */
package com.ralteto.mobile.hhjz.aside.provider

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AsideMessage
import io.rong.imkit.widget.adapter.ViewHolder

class AsideLinkSpan constructor(private val holder: ViewHolder, private val message: AsideMessage) : ClickableSpan() {

    override fun onClick(widget: View) {
        IntentHelper.handleScheme(holder.context,message.link)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.apply {
            // Uses the message's own highlightColor when it is non-empty, and #578AF5 otherwise.
            color = Color.parseColor(if (message.highlightColor.isNullOrEmpty()) "#578AF5" else message.highlightColor)
            isUnderlineText = true
        }
    }
}
