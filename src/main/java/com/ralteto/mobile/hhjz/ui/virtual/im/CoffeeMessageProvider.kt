/*
 * Plugs a message-list item provider into the RongCloud IM kit for IMCoffeeMessage content. The
 * kit asks isMessageViewType whether a message belongs to this provider, builds and fills its row
 * through the create and bind hooks, takes the conversation-list preview text from
 * getSummarySpannable and reports taps through onItemClick.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

import android.content.Context
import android.text.Spannable
import android.view.ViewGroup
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

class CoffeeMessageProvider: BaseMessageItemProvider<IMCoffeeMessage>() {
    override fun onCreateMessageContentViewHolder(
        group: ViewGroup?,
        viewType: Int
    ): ViewHolder {
        TODO("Not yet implemented")
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder?,
        parentHolder: ViewHolder?,
        message: IMCoffeeMessage?,
        uiMessage: UiMessage?,
        position: Int,
        messages: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        TODO("Not yet implemented")
    }

    override fun getSummarySpannable(context: Context?, message: IMCoffeeMessage?): Spannable {
        TODO("Not yet implemented")
    }

    override fun onItemClick(
        holder: ViewHolder?,
        message: IMCoffeeMessage?,
        uiMessage: UiMessage?,
        position: Int,
        messages: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * The kit routes a content to this provider only when this returns true; otherwise it checks
     * other registered providers.
     */
    override fun isMessageViewType(content: MessageContent?): Boolean {
        TODO("Not yet implemented")
    }
}
