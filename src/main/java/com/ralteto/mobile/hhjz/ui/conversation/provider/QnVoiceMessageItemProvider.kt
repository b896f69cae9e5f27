/*
 * Customizes the chat list's voice message item. After the parent class binds a row, it relabels
 * the name line in private chats and restyles the voice bubble and its duration text according to
 * whether the message was sent or received. Both steps parse the message's extra JSON into
 * CosplayExtra. A non-empty cosName overrides the default label, and for sent messages a non-empty
 * cosId also picks a different right-hand bubble. Each override calls super first, so these
 * settings replace whatever the parent applied to the same views.
 */
package com.ralteto.mobile.hhjz.ui.conversation.provider

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.CosplayExtra
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage

class QnVoiceMessageItemProvider : HQVoiceMessageItemProvider() {

    override fun bindViewHolder(
        holder: ViewHolder,
        uiMessage: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>
    ) {
        // The parent binds first so that the name text, gravity and style set below are the final
        // values on the recycled view.
        super.bindViewHolder(holder, uiMessage, position, list, listener)
        // Throws if uiMessage is null. Outgoing direction makes the label right-aligned.
        updateNameText(
            holder,
            uiMessage!!,
            position,
            listener,
            uiMessage.message.messageDirection == Message.MessageDirection.SEND
        )
    }

    /**
     * 私聊model，左上角名字提示
     */
    private fun updateNameText(
        holder: ViewHolder,
        data: UiMessage,
        position: Int,
        listViewModel: IViewProviderListener<UiMessage>,
        send: Boolean
    ) {
        val nameView: TextView = holder.getView(R.id.rc_title)
        // Outside private chats with portraits shown, the name view is left exactly as the parent
        // bound it.
        if (data.conversationType == Conversation.ConversationType.PRIVATE && mConfig.showPortrait) {
            // A null result from the JSON parse falls through to the default label in either
            // branch.
            val cosplayExtra = JsonUtils.fromJson(data.message.content?.extra, CosplayExtra::class.java)
            if (send) {
                if (cosplayExtra != null && !cosplayExtra.cosName.isNullOrEmpty()) {
                    nameView.text = cosplayExtra.cosName
                    Log.d("QnVoiceMessageItem", "cosplayExtra.cosName；" + cosplayExtra.cosName)
                } else {
                    // For sent messages with no cosName, a fixed literal is shown instead of the
                    // sender's display name.
                    nameView.text = "我"
                }
                nameView.gravity = Gravity.RIGHT
            } else {
                if (cosplayExtra != null && !cosplayExtra.cosName.isNullOrEmpty()) {
                    nameView.text = cosplayExtra.cosName
                } else {
                    // Received messages without a cosName fall back to the library-provided
                    // display name.
                    nameView.text = data.displayName
                }
                nameView.gravity = Gravity.LEFT
            }
            nameView.textSize = 11f
            nameView.setTextColor(Color.parseColor("#9195A1"))
            // Forced visible only in this branch, so other conversation types keep the parent's
            // visibility.
            nameView.visibility = View.VISIBLE
        }
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder?,
        parentHolder: ViewHolder?,
        message: HQVoiceMessage?,
        uiMessage: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        super.bindMessageContentViewHolder(
            holder,
            parentHolder,
            message,
            uiMessage,
            position,
            list,
            listener
        )
        // Throws if uiMessage is null. holder is dereferenced the same way on the next line.
        val isSend = uiMessage!!.message.messageDirection === Message.MessageDirection.SEND
        holder!!.setTextColor(R.id.rc_duration, Color.parseColor(if (isSend) "#ffffff" else "#000000"))
        val extras = message?.extra
        // Reads extra from the voice message itself, which becomes null when message is null.
        val cosplayExtra = JsonUtils.fromJson(extras, CosplayExtra::class.java)
        // Cases: a received message always gets the left bubble. A sent message with a cosName
        // gets the cos bubble only if cosId is non-empty, and otherwise the plain right bubble.
        if (cosplayExtra != null && !cosplayExtra.cosName.isNullOrEmpty()) {
            holder.setBackgroundRes(
                R.id.rc_voice_bg,
                if (isSend) {
                    if (cosplayExtra.cosId.isNullOrEmpty()) {
                        R.drawable.shape_im_group_right
                    } else {
                        R.drawable.shape_im_cos_right
                    }
                } else {
                    R.drawable.shape_im_group_left
                }
            )
        } else {
            holder.setBackgroundRes(
                R.id.rc_voice_bg,
                if (isSend) R.drawable.shape_im_group_right else R.drawable.shape_im_group_left
            )
        }
        val voiceBg = holder.getView<View>(R.id.rc_voice_bg)
        // Reapplied on every bind, so recycled bubbles always end up with 10dp right padding and
        // zero padding on the other sides.
        voiceBg.setPadding(0, 0, DensityUtils.dp2px(10f), 0)
    }
}
