/*
 * Renders AutoAudioMessage items in the conversation list as voice bubbles whose width grows with
 * the clip's duration. On each bind it picks sent or received styling from the message direction
 * and sets the duration label. It runs a frame animation only while the UiMessage reports that it
 * is playing. Received items also show one of three status views (unread dot, download error or
 * progress), chosen from the audio URL, the UiMessage state and network availability. Taps do not
 * start playback here; they are posted as an AutoAudioClickEvent on the event bus.
 */
package com.ralteto.mobile.hhjz.aside.provider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AutoAudioClickEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoAudioMessage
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
 * 自动语音播放的消息视图
 */
class AutoAudioProvider : BaseMessageItemProvider<AutoAudioMessage>() {
    /**
     * The item draws its own bubble through rc_voice_bg, so the kit's content bubble is turned
     * off, the avatar stays shown and the item keeps to its side instead of being centered.
     */
    init {
        mConfig.showContentBubble = false
        mConfig.showPortrait = true
        mConfig.centerInHorizontal = false
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder,
        parentHolder: ViewHolder,
        customMessage: AutoAudioMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?
    ) {
        // The UiMessage must be non-null, since the !! throws otherwise; the direction decides
        // bubble side, icon, label alignment and text color below.
        val isSentMsg = message!!.message.messageDirection == Message.MessageDirection.SEND
        holder.setBackgroundRes(
            R.id.rc_voice_bg,
            if (isSentMsg) R.drawable.rc_ic_bubble_right else R.drawable.rc_ic_bubble_left
        )
        // Pixel bounds for the bubble width are 70 and 204 density-independent units, rounded by
        // adding 0.5 before truncating to an Int.
        val minWidth = (70 * holder.getContext().getResources().getDisplayMetrics().density + 0.5f)
            .toInt()
        val maxLength = (204 * holder.getContext().getResources()
            .getDisplayMetrics().density + 0.5f).toInt()
        val maxAudioDuration = AudioRecordManager.getInstance().maxVoiceDuration
        // Width grows linearly with duration, but the per-second step is integer-divided first; at
        // density 2 with a 60 second maximum, (408 - 140) / 60 gives 4, so a 10 second clip gets
        // 140 + 40 = 180 px.
        holder.getView<View>(R.id.rc_voice_bg)
            .getLayoutParams().width =
            minWidth + (maxLength - minWidth) / maxAudioDuration * customMessage.duration.toInt()
        // In right-to-left locales the seconds mark goes before the number, otherwise after it, so
        // a 5 second clip reads 5" in a left-to-right locale.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
            == ViewCompat.LAYOUT_DIRECTION_RTL
        ) {
            holder.setText(
                R.id.rc_duration,
                String.format("\"%s", customMessage.duration)
            )
        } else {
            holder.setText(
                R.id.rc_duration,
                String.format("%s\"", customMessage.duration)
            )
        }

        // A fresh AnimationDrawable is loaded on every bind and started only while the item is
        // playing; otherwise a static icon is set on the same view.
        var drawable: AnimationDrawable? = null
        if (message.message.messageDirection == Message.MessageDirection.SEND) {
            drawable =
                holder.getContext().getResources().getDrawable(R.drawable.rc_an_voice_send) as AnimationDrawable
            holder.setVisible(R.id.rc_voice, false)
            holder.setVisible(R.id.rc_voice_send, true)
            (holder.getView<View>(R.id.rc_duration) as TextView).setGravity(
                Gravity.END or Gravity.CENTER_VERTICAL
            )
            // The margin is set in raw pixels, not scaled by density, and the params are assigned
            // back so the view picks up the change.
            var lp =
                holder.getView<View>(R.id.rc_duration)
                    .layoutParams as LinearLayout.LayoutParams
            lp.marginEnd = 12
            holder.getView<View>(R.id.rc_duration).layoutParams = lp
            if (message.isPlaying) {
                holder.setImageDrawable(R.id.rc_voice_send, drawable)
                drawable.start()
            } else {
                holder.setImageResource(
                    R.id.rc_voice_send,
                    R.drawable.rc_voice_send_play3
                )
            }
            // Sent items never show the unread, error or progress indicators.
            holder.setVisible(R.id.rc_voice_unread, false)
            holder.setVisible(R.id.rc_voice_download_error, false)
            holder.setVisible(R.id.rc_download_progress, false)
        } else {
            drawable =
                holder.getContext().getResources().getDrawable(R.drawable.rc_an_voice_receive) as AnimationDrawable
            holder.setVisible(R.id.rc_voice, true)
            holder.setVisible(R.id.rc_voice_send, false)
            (holder.getView<View>(R.id.rc_duration) as TextView).setGravity(
                Gravity.START or Gravity.CENTER_VERTICAL
            )
            var lp =
                holder.getView<View>(R.id.rc_duration)
                    .layoutParams as LinearLayout.LayoutParams
            lp.marginStart = 12
            holder.getView<View>(R.id.rc_duration).layoutParams = lp
            if (message.isPlaying) {
                holder.setImageDrawable(R.id.rc_voice, drawable)
                drawable.start()
            } else {
                holder.setImageResource(
                    R.id.rc_voice,
                    R.drawable.rc_voice_receive_play3
                )
            }
            // With an audio URL present, the error and progress views stay hidden and the unread
            // dot shows only until the message is marked listened.
            if (!TextUtils.isEmpty(customMessage.audioURL)) {
                holder.setVisible(R.id.rc_voice_download_error, false)
                holder.setVisible(R.id.rc_download_progress, false)
                holder.setVisible(
                    R.id.rc_voice_unread,
                    !message.message.receivedStatus.isListened
                )
            } else {
                // 根据消息状态和网络显示下载失败、下载中或未读
                if (message.state == 1 || !NetUtils.isNetWorkAvailable(
                        holder.getContext()
                    )
                ) {
                    // An unavailable network shows the error view whatever the state is, even when
                    // the state is 2.
                    holder.setVisible(R.id.rc_voice_unread, false)
                    holder.setVisible(R.id.rc_voice_download_error, true)
                    holder.setVisible(R.id.rc_download_progress, false)
                } else if (message.state == 2) {
                    holder.setVisible(R.id.rc_voice_unread, false)
                    holder.setVisible(R.id.rc_voice_download_error, false)
                    holder.setVisible(R.id.rc_download_progress, true)
                } else {
                    // Any other state falls through to the unread dot, whether or not the message
                    // was listened to.
                    holder.setVisible(R.id.rc_voice_unread, true)
                    holder.setVisible(R.id.rc_voice_download_error, false)
                    holder.setVisible(R.id.rc_download_progress, false)
                }
            }
        }

        // White text on the sent bubble, black on the received one.
        if (isSentMsg) {
            holder.setTextColor(
                R.id.rc_duration,
                Color.WHITE
            )
        } else {
            holder.setTextColor(
                R.id.rc_duration,
                Color.BLACK
            )
        }

    }

    /**
     * 消息列表中对于 message 的内容展示
     */
    override fun getSummarySpannable(context: Context?, customMessage: AutoAudioMessage?): Spannable? {
        // The summary is a fixed label that does not depend on the message content.
        return SpannableString("[语音]")
    }

    override fun onCreateMessageContentViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Both directions share one layout; the bind step toggles which icon and status views are
        // visible.
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.rc_item_hq_voice_message)
    }

    override fun onItemClick(
        holder: ViewHolder?,
        customMessage: AutoAudioMessage,
        message: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        listener: IViewProviderListener<UiMessage?>?
    ): Boolean {
        // The event carries the UiMessage, which may be null, and returning true marks the click
        // as consumed.
        EventBusHelper.postEvent(AutoAudioClickEvent(message))
        return true
    }

    override fun showSummaryWithName(): Boolean {
        return false
    }

    override fun isMessageViewType(message: MessageContent?): Boolean {
        // Logs every type check; only AutoAudioMessage content is matched by this provider.
        Log.d("AutoAudioProvider","isMessageViewType--$message")
        return message is AutoAudioMessage
    }
}
