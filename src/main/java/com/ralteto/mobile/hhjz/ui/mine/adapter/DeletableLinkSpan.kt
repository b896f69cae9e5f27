/*
 * Click span for reply text in BeatsAdapter rows. Before opening the event's targetLink through
 * the adapter's context, it checks whether the linked content was deleted; if so, it shows a toast
 * with the matching text and opens nothing.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

class DeletableLinkSpan(val bean: CommentOrZanWrapper.EventsBean, val adapter: BeatsAdapter) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Comment items check only whether the target is deleted. Other items first check the
        // second-level target, then the user's own reply, and each match returns before the link
        // is opened.
        if (bean.isCommentItem) {
            if (bean.isTargetDelete) {
                ToastUtils.show(bean.targetContent, false)
                return
            }
        } else {
            if (bean.isSecondTargetDelete) {
                ToastUtils.show(bean.getSecondTargetText(), false)
                return
            } else if (bean.isMyReplyDeleted) {
                ToastUtils.show(bean.targetContent, false)
                return
            }
        }
        IntentHelper.handleScheme(adapter.hostContext, bean.targetLink)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Draws the linked text in dark gray without the default link underline.
        ds.color = Color.parseColor("#262933")
        ds.isUnderlineText = false
    }
}
