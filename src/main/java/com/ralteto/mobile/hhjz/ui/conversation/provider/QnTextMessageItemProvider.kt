/*
 * Extends the SDK text message provider to restyle text bubbles and the sender title line. Each
 * bind first lets the base class do its work and then overwrites parts of the result.
 * bindMessageContentViewHolder resets the bubble background, text size, colour and text.
 * bindViewHolder calls initUserInfo to redo the portraits, the portrait click handlers and the
 * title. In private conversations, a CosplayExtra parsed from the message's extra JSON changes the
 * sent bubble shape and replaces the shown name with cosName.
 */
package com.ralteto.mobile.hhjz.ui.conversation.provider

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class QnTextMessageItemProvider: TextMessageItemProvider() {
    override fun bindMessageContentViewHolder(
        viewHolder: ViewHolder,
        parentViewHolder: ViewHolder?,
        textMessage: TextMessage?,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        onHolderListener: IViewProviderListener<UiMessage?>?
    ) {
        Log.d("QnTextMessageItem","contentSpannable:" + message?.contentSpannable)
        // The base binds first so that the background, size, colour and text set below take
        // precedence over its settings.
        super.bindMessageContentViewHolder(
            viewHolder,
            parentViewHolder,
            textMessage,
            message,
            position,
            list,
            onHolderListener
        )
        // Direction is stored as 1 for sent and 0 for received. It is tested with != 0 below.
        val isSendMsg = if(message?.message?.messageDirection == Message.MessageDirection.SEND) 1 else 0
        //如果是个人会话, 根据是否自己消息设置背景
        if (message?.conversationType == Conversation.ConversationType.PRIVATE) {
            if (mConfig.showContentBubble) {
                // Only when parsing gives a CosplayExtra with both cosName and cosId non-empty
                // does a sent message get the cos shape. Received messages get the same left shape
                // either way.
                val extraObj = JsonUtils.fromJson(textMessage?.extra,CosplayExtra::class.java)
                if (extraObj == null || extraObj.cosName.isNullOrEmpty() || extraObj.cosId.isNullOrEmpty()) {
                    parentViewHolder?.setBackgroundRes(
                        R.id.rc_content,
                        if (isSendMsg != 0) R.drawable.shape_im_group_right else R.drawable.shape_im_group_left
                    )
                }else{
                    parentViewHolder?.setBackgroundRes(
                        R.id.rc_content,
                        if (isSendMsg != 0) R.drawable.shape_im_cos_right else R.drawable.shape_im_group_left
                    )
                }
            } else {
                // Clearing the background means a recycled view does not keep a bubble from an
                // earlier bind.
                parentViewHolder?.getView<View>(R.id.rc_content)?.background = null
            }
        } else {
            // Non-private conversations use the SDK's standard left and right bubble drawables
            // instead of the group shapes.
            if (mConfig.showContentBubble) {
                parentViewHolder?.setBackgroundRes(
                    R.id.rc_content,
                    if (isSendMsg != 0) R.drawable.rc_ic_bubble_right else R.drawable.rc_ic_bubble_left
                )
            } else {
                parentViewHolder?.getView<View>(R.id.rc_content)?.background = null
            }
        }
        val textMsg = viewHolder.getView<TextView>(R.id.rc_text)
        // The TextView textSize setter takes sp, so this is 15sp.
        textMsg.textSize = 15.0F
        // Sent text is white; received text uses #515763.
        if (isSendMsg != 0)  (viewHolder.getView<TextView>(R.id.rc_text)).setTextColor(Color.parseColor("#FFFFFF")) else (viewHolder.getView<TextView>(R.id.rc_text)).setTextColor(Color.parseColor("#515763"))
        // This overwrites the text set by the base bind with the plain content string.
        textMsg.text = textMessage?.content
        // With a null movement method, links in the text do not react to taps through link
        // movement handling.
        viewHolder.getView<TextView>(R.id.rc_text).movementMethod = null
    }

    override fun bindViewHolder(
        holder: ViewHolder,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage>?,
        iViewProviderListener: IViewProviderListener<UiMessage>
    ) {
        // The base binds the whole row first; initUserInfo then overrides its portraits, handlers
        // and title.
        super.bindViewHolder(holder, uiMessage, position, list, iViewProviderListener)
        // uiMessage!! throws if the row is bound with a null message.
        val isSendMsg = uiMessage!!.message.messageDirection == Message.MessageDirection.SEND
        initUserInfo(holder,uiMessage,position,iViewProviderListener,isSendMsg)
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    /**
     * isGo is true for messages sent by the current user and selects the right-hand portrait and
     * right-aligned title.
     */
    private fun initUserInfo(holder: ViewHolder, uiMessage: UiMessage, position: Int, onHolderListener: IViewProviderListener<UiMessage>, isGo: Boolean) {
        if (mConfig.showPortrait) {
            // Exactly one of the two portraits is visible, matching the message direction.
            holder.setVisible(R.id.rc_left_portrait, !isGo)
            holder.setVisible(R.id.rc_right_portrait, isGo)
            val imageView =
                holder.getView<ImageView>(if (isGo) R.id.rc_right_portrait else R.id.rc_left_portrait)
            // With a null portraitUri nothing is loaded, so the view keeps whatever image it
            // already shows.
            if (uiMessage.userInfo.portraitUri != null) {
                RongConfigCenter.featureConfig().kitImageEngine.loadConversationPortrait(
                    holder.context,
                    uiMessage.userInfo.portraitUri.toString(),
                    imageView,
                    uiMessage.message
                )
            }
            // -5: portrait click, -6: portrait long click
            holder.setOnClickListener(R.id.rc_left_portrait) { v -> //需要先判断是否存在 listener, listener 是否消耗事件
                if (RongConfigCenter.conversationConfig().conversationClickListener != null &&
                    !RongConfigCenter.conversationConfig().conversationClickListener.onUserPortraitClick(
                        holder.getContext(),
                        uiMessage.message.conversationType,
                        uiMessage.userInfo,
                        uiMessage.message.targetId
                    )
                ) {
                    onHolderListener.onViewClick(-5, uiMessage)
                }
            }
            // The right portrait follows the same rule as the left, so both sides report -5.
            holder.setOnClickListener(R.id.rc_right_portrait) { v: View? -> //需要先判断是否存在 listener, listener 是否消耗事件
                if (RongConfigCenter.conversationConfig().conversationClickListener != null &&
                    !RongConfigCenter.conversationConfig().conversationClickListener.onUserPortraitClick(
                        holder.getContext(),
                        uiMessage.message.conversationType,
                        uiMessage.userInfo,
                        uiMessage.message.targetId
                    )
                ) {
                    onHolderListener.onViewClick(-5, uiMessage)
                }
            }
            // When forwarded, the lambda's result is whatever onViewLongClick returns. Otherwise
            // it is true if a listener exists and false if none is configured.
            holder.setOnLongClickListener(
                R.id.rc_left_portrait
            ) { v: View? -> //需要先判断是否存在 listener, listener 是否消耗事件
                if (RongConfigCenter.conversationConfig().conversationClickListener != null &&
                    !RongConfigCenter.conversationConfig().conversationClickListener.onUserPortraitLongClick(
                        holder.getContext(),
                        uiMessage.message.conversationType,
                        uiMessage.userInfo,
                        uiMessage.message.targetId
                    )
                ) {
                    onHolderListener.onViewLongClick(-6, uiMessage)
                } else {
                    // Consumed only when the configured listener handled the long press.
                    RongConfigCenter.conversationConfig().conversationClickListener != null
                }
            }
            // Same long-press rule as the left portrait, returning the same values.
            holder.setOnLongClickListener(
                R.id.rc_right_portrait
            ) { v: View? -> //需要先判断是否存在 listener, listener 是否消耗事件
                if (RongConfigCenter.conversationConfig().conversationClickListener != null &&
                    !RongConfigCenter.conversationConfig().conversationClickListener.onUserPortraitLongClick(
                        holder.getContext(),
                        uiMessage.message.conversationType,
                        uiMessage.userInfo,
                        uiMessage.message.targetId
                    )
                ) {
                    onHolderListener.onViewLongClick(-6, uiMessage)
                } else {
                    RongConfigCenter.conversationConfig().conversationClickListener != null
                }
            }
            // The SDK title shows displayName only for received messages. It is hidden for sent
            // messages and whenever the config turns off receiver titles for this conversation
            // type.
            if (!RongConfigCenter.conversationConfig().isShowReceiverUserTitle(uiMessage.message.conversationType)) {
                holder.setVisible(R.id.rc_title, false)
            } else if (!isGo) {
                holder.setVisible(R.id.rc_title, true)
                holder.setText(R.id.rc_title, uiMessage.displayName)
            } else {
                holder.setVisible(R.id.rc_title, false)
            }
        } else {
            holder.setVisible(R.id.rc_left_portrait, false)
            holder.setVisible(R.id.rc_right_portrait, false)
            holder.setVisible(R.id.rc_title, false)
        }
        val titleView = holder.getView<TextView>(R.id.rc_title)
        // In private conversations with portraits on, this block sets the title visible even if
        // the branch above hid it.
        if (uiMessage?.conversationType == Conversation.ConversationType.PRIVATE && mConfig.showPortrait) {
            // The extra is read from the generic message content. A null parse result or an empty
            // cosName falls back to the default labels.
            val cosplayExtra = JsonUtils.fromJson(uiMessage?.message?.content?.extra,CosplayExtra::class.java)
            Log.d("QnTextMessageItem","extra:${uiMessage?.message?.content?.extra},cosplayExtra：${cosplayExtra}")
            // A sent message with cosName "X" shows "X" aligned right. A received message without
            // an extra shows displayName aligned left.
            if (isGo) {
                if(cosplayExtra == null || cosplayExtra.cosName.isNullOrEmpty()){
                    titleView.text = "我"
                }else{
                    titleView.text = cosplayExtra?.cosName
                }
                titleView.gravity = Gravity.RIGHT
            } else {
                if(cosplayExtra == null || cosplayExtra.cosName.isNullOrEmpty()){
                    titleView.text = uiMessage.displayName
                }else{
                    titleView.text = cosplayExtra?.cosName
                }
                titleView.gravity = Gravity.LEFT
            }
            // The title is 11sp in grey #9195A1.
            titleView.textSize = 11.0F
            titleView.setTextColor(Color.parseColor("#9195A1"))
            titleView?.visibility = View.VISIBLE
        }
    }

}
