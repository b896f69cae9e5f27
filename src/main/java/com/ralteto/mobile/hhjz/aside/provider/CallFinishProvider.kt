/*
 * Renders CallFinishMessage items with one of two views inside im_virtual_call_finish. It picks
 * the view by comparing the sender id with the current user's id and puts the message content into
 * the matching text view. The same content doubles as the conversation summary, and taps are left
 * unhandled.
 */
package com.ralteto.mobile.hhjz.aside.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.ui.virtual.bean.CallFinishMessage
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

/**
 * 虚拟通话 ->挂断消息的视图刷新
 */
class CallFinishProvider : BaseMessageItemProvider<CallFinishMessage>() {
    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        customMessage: CallFinishMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?
    ) {

        // A null message or sender id makes the comparison false, so such items fall into the
        // received view; the current user's id is compared as a string.
        if (message?.message?.senderUserId == CurrentUser.getUserId().toString()) {
            holder.getView<View>(R.id.calledView).visibility = View.GONE
            holder.getView<View>(R.id.callView).visibility =View.VISIBLE
            // Each branch also hides the other view, because a recycled holder may still show the
            // previous item's choice.
            holder.getView<TextView>(R.id.tvCallContent).text = customMessage.content
        } else {
            holder.getView<View>(R.id.calledView).visibility = View.VISIBLE
            holder.getView<View>(R.id.callView).visibility =View.GONE
            holder.getView<TextView>(R.id.tvCalledContent).text = customMessage.content
        }
    }

    override fun getSummarySpannable(context: Context?, customMessage: CallFinishMessage?): Spannable? {
        // The call content itself serves as the summary text.
        return SpannableString(customMessage?.content)
    }

    override fun isMessageViewType(message: MessageContent?): Boolean {
        Log.d("CallFinishProvider","isMessageViewType--$message")
        // Logs each check; only CallFinishMessage content matches.
        return message is CallFinishMessage
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.im_virtual_call_finish)
    }

    override fun onItemClick(
        holder: ViewHolder?,
        customMessage: CallFinishMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?
    ): Boolean {
        // Returning false reports the tap as not handled by this provider.
        return false
    }


    override fun showSummaryWithName(): Boolean {
        return false
    }
}
