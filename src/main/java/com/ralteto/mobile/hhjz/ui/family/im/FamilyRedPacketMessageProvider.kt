/*
 * Renders a family red-packet chat message: it binds the description, picks one of four status
 * images from the expiry flag and the message expansion map, gives a fixed summary, and posts an
 * open event on click. The click throttle keeps state in clickItemTime, which is shared by every
 * item this provider instance handles.
 */
package com.ralteto.mobile.hhjz.ui.family.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.ViewGroup
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.OpenFamilyRedPacketEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

class FamilyRedPacketMessageProvider : FamilyMessageItemProvider<FamilyRedPacketMessage>() {
    /**
     * Time in ms of the last accepted click; starting at 0 means the first click always passes.
     */
    private var clickItemTime:Long = 0

    init {
        // Turns off the shared content bubble, so only the inflated red-packet layout is shown.
        mConfig.showContentBubble = false
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        redPacket: FamilyRedPacketMessage,
        message: UiMessage?,
        i: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        holder.setText(R.id.tvDesc, redPacket.desc)
        //红包消息，并且可扩展
        val expansion = message?.takeIf { it.isCanIncludeExpansion }?.expansion
        val expired = redPacket.isExpired
        // If the message cannot carry an expansion, or has no expansion map, only expiry decides
        // between the expired and unclaimed images.
        if (null == expansion) {
            // Comparing with true makes a null expiry count as not expired.
            if (expired == true) {
                holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_expire)
            } else {
                holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_unrecevie)
            }
        } else {
            // Any key equal to the current user's id counts as claimed, whatever its value.
            val received = expansion.keys.contains(CurrentUser.getUserId().toString())
            // A value of "1" under the message's uId key marks the packet as fully claimed;
            // message is non-null here because expansion was read from it.
            val finished = expansion[message!!.message.uId] == "1"
            // Branch order sets priority: claimed, then expired, then finished. For example, a
            // packet the user claimed that has since expired still shows the claimed image.
            when {
                received -> {//该红包被当前用户领取过,无论是否有数
                    holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_recevie)
                }
                expired == true -> {//该红包过期
                    holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_expire)
                }
                finished -> {//该红包已经领完
                    holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_finished)
                }
                else -> {//该红包未被当前用户领取过
                    holder.setImageResource(R.id.ivStatus, R.drawable.red_packet_unrecevie)
                }
            }
        }
    }

    override fun getSummarySpannable(
        context: Context?,
        message: FamilyRedPacketMessage?
    ): Spannable {
        // The message argument is ignored, so every packet gets the same summary text.
        return SpannableString("[发了一个红包]")
    }

    override fun showSummaryWithName(): Boolean {
        return true
    }

    override fun onCreateMessageContentViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = ViewHolder.createViewHolder(
            parent.context,
            parent,
            R.layout.im_family_red_packet
        )
        return view
    }

    override fun onItemClick(
        holder: ViewHolder?,
        redPacket: FamilyRedPacketMessage,
        message: UiMessage?,
        i: Int,
        list: List<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        // Clicks within 1000 ms of the last accepted click are dropped and don't reset the timer;
        // clicks at 0, 600 and 1100 ms give accept, drop, accept.
        if (System.currentTimeMillis() - clickItemTime < 1000) {
            return false
        }
        clickItemTime = System.currentTimeMillis()

        // With a null message only the timestamp is updated, and no event is posted.
        message?.let { uiMessage ->
            EventBusHelper.postEvent(
                OpenFamilyRedPacketEvent(
                    uiMessage.message, redPacket.id, redPacket.senderId
                )
            )
        }
        // Returns false whether or not an event was posted.
        return false
    }

    override fun isMessageViewType(content: MessageContent?): Boolean {
        Log.d("FamilyRedPacketMessage", "isMessageViewType--$content")
        return content is FamilyRedPacketMessage
    }

}
