/*
 * Renders DDVoiceMessage items in a RongIM conversation list. The provider inflates a voice layout
 * once per holder. Each bind then sizes the bubble by clip duration, switches between the send and
 * receive icon and animation, and shows download state for received clips. Clicks are not handled
 * here but are posted as a DDVoiceItemClickEvent on the event bus. Messages flagged as destruct
 * are rejected for this view type.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.im

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DDVoiceItemClickEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.utils.DensityUtil
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.manager.AudioRecordManager
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.common.NetUtils
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import java.util.Locale

/**
 * <p> 语音消息  </p>
 *
 */
@Suppress("DEPRECATION")
class DDVoiceMessageItemProvider : BaseMessageItemProvider<DDVoiceMessage>() {

    /**
     * Read state is shown, and the kit's own content bubble is turned off because bind paints
     * rc_voice_bg with a left or right shape itself.
     */
    init {
        mConfig.showReadState = true
        mConfig.showContentBubble = false
    }

    // 提供展示消息
    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder?,
        content: DDVoiceMessage?,
        message: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        val isSelfSend = message!!.message.messageDirection == Message.MessageDirection.SEND
        val dm = holder.context.resources.displayMetrics
        // The minimum and maximum bubble widths are 70 and 204 dp, converted to pixels with +0.5
        // rounding. At density 3 they become 210 and 612.
        val min = ((70 * dm.density) + 0.5f).toInt()
        val max = ((204 * dm.density) + 0.5f).toInt()
        val total = AudioRecordManager.getInstance().maxVoiceDuration
        val p: View = holder.getView(R.id.rc_voice_bg)
        var layoutParams = p.layoutParams
        // This is integer division, so it gives whole pixels per second. With 210/612 and a total
        // of 60, base is 402/60 = 6. A 10-second clip is then 210 + 60 = 270 px wide, and a
        // 60-second clip is 570 px.
        var base = (max - min) / total
        // The width is written onto the view's existing layout params object.
        layoutParams.width = min + (base * content!!.duration)
        // Direction value 1 means right-to-left. The seconds mark goes before the number there and
        // after it otherwise, so 5 seconds shows as 5" in left-to-right locales.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) { // rtl
            holder.setText(R.id.rc_duration, String.format("\"%s", content.duration))
        } else {
            holder.setText(R.id.rc_duration, String.format("%s\"", content.duration))
        }
        // This is the same direction test as isSelfSend. It picks which icon view is used and how
        // the duration text is aligned.
        if (message.message.messageDirection == Message.MessageDirection.SEND) {
            //发送方，显示音频播放动画图片
            val drawable =
                holder.context.resources.getDrawable(R.drawable.rc_an_voice_send) as AnimationDrawable
            // Holders are recycled, so each branch sets the visibility of both icon views.
            // Otherwise a leftover icon from the other direction could remain.
            holder.setVisible(R.id.rc_voice, false)
            holder.setVisible(R.id.rc_voice_send, true)
            //发送方时长文字靠右，结束边距为 12
            val duration: TextView = holder.getView(R.id.rc_duration)
            duration.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            val textLp = holder.getView<View>(R.id.rc_duration).layoutParams
            val ll = textLp as LinearLayout.LayoutParams
            // The margin is 12 raw pixels, not dp. The cast requires rc_duration's parent to be a
            // LinearLayout.
            ll.marginEnd = 12
            holder.getView<View>(R.id.rc_duration).layoutParams = ll
            // A playing message gets the animated drawable started. A message that is not playing
            // gets the static frame instead, which also replaces any animation left from a
            // previous bind.
            if (message.isPlaying) {
                holder.setImageDrawable(R.id.rc_voice_send, drawable)
                drawable.start()
            } else {
                holder.setImageResource(R.id.rc_voice_send, R.drawable.rc_voice_send_play3)
            }
            // Sent clips never show the unread, download-error or progress indicators.
            holder.setVisible(R.id.rc_voice_unread, false)
            holder.setVisible(R.id.rc_voice_download_error, false)
            holder.setVisible(R.id.rc_download_progress, false)
        } else {
            val drawable =
                holder.context.resources.getDrawable(R.drawable.rc_an_voice_receive) as AnimationDrawable
            holder.setVisible(R.id.rc_voice, true)
            holder.setVisible(R.id.rc_voice_send, false)
            //接收方时长文字靠左，起始边距为 12
            val duration: TextView = holder.getView(R.id.rc_duration)
            duration.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            val textLp = holder.getView<View>(R.id.rc_duration).layoutParams
            val ll = textLp as LinearLayout.LayoutParams
            ll.marginStart = 12
            holder.getView<View>(R.id.rc_duration).layoutParams = ll
            if (message.isPlaying) {
                holder.setImageDrawable(R.id.rc_voice, drawable)
                drawable.start()
            } else {
                holder.setImageResource(R.id.rc_voice, R.drawable.rc_voice_receive_play3)
            }
            // A received clip with a local path is already downloaded, so all three indicators are
            // hidden.
            if (content.localPath != null) {
                holder.setVisible(R.id.rc_voice_download_error, false)
                holder.setVisible(R.id.rc_download_progress, false)
                holder.setVisible(R.id.rc_voice_unread, false)
            } else if (message.state == 1 || !NetUtils.isNetWorkAvailable(holder.context)) {
                holder.setVisible(R.id.rc_voice_unread, false)
                holder.setVisible(R.id.rc_voice_download_error, true)
                holder.setVisible(R.id.rc_download_progress, false)
            } else {
                // State 2 shows the progress indicator. Any other state hides the indicators.
                if (message.state == 2) {
                    holder.setVisible(R.id.rc_voice_download_error, false)
                    holder.setVisible(R.id.rc_download_progress, true)
                } else {
                    holder.setVisible(R.id.rc_voice_unread, false)
                    holder.setVisible(R.id.rc_voice_download_error, false)
                    holder.setVisible(R.id.rc_download_progress, false)
                }
            }
        }
        // Duration text is white on the sender's bubble and black on the receiver's bubble.
        if (isSelfSend) {
            holder.setTextColor(R.id.rc_duration, Color.parseColor("#ffffff"))
        } else {
            holder.setTextColor(R.id.rc_duration, Color.parseColor("#000000"))
        }
        // The right or left shape follows the message direction, and 10 dp of end padding is
        // applied in both cases.
        holder.setBackgroundRes(R.id.rc_voice_bg, if (isSelfSend) R.drawable.shape_im_group_right else R.drawable.shape_im_group_left)
        holder.getView<View>(R.id.rc_voice_bg)
            .setPadding(0, 0, DensityUtil.dpToPxApp(10f), 0)

    }

    /**
     * The conversation summary is a fixed voice label and does not depend on the message content.
     */
    override fun getSummarySpannable(context: Context, content: DDVoiceMessage?): Spannable {
        return SpannableString(context.getString(R.string.rc_conversation_summary_content_voice))
    }

    // 点击事件
    override fun onItemClick(
        holder: ViewHolder?,
        content: DDVoiceMessage?,
        message: UiMessage?,
        position: Int,
        list: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        //对点击事件做出相应的处理
        EventBusHelper.postEvent(DDVoiceItemClickEvent(message))
        // The click is reported as consumed after the event is posted. Playback is left to whoever
        // subscribes to DDVoiceItemClickEvent.
        return true
    }

    // 过滤不要展示的
    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        // Destruct-flagged voice messages return false here, so this provider does not render
        // them.
        return messageContent is DDVoiceMessage && !messageContent.isDestruct
    }

    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The view is inflated with attachToRoot false so that the list adapter attaches it
        // itself.
        val realContentView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rc_item_hq_voice_message, parent, false)
        return ViewHolder(parent.context, realContentView)
    }
}
