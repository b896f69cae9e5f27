/*
 * Shows a vote list as a timeline. ChatLogBatch items become rows holding a ChatLogBatchView, and
 * any other item becomes the end-mark row. Each batch row hands its index, its batch and one
 * shared VoteBatchViewStrategy to the batch view. The batch view asks the strategy for one plain
 * view per reply kind, plus the vote heart and the time label.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ReplyArticle
import com.ralteto.mobile.hhjz.bean.ReplyAudio
import com.ralteto.mobile.hhjz.bean.ReplyGif
import com.ralteto.mobile.hhjz.bean.ReplyHtml
import com.ralteto.mobile.hhjz.bean.ReplyImage
import com.ralteto.mobile.hhjz.bean.ReplyTextLink
import com.ralteto.mobile.hhjz.bean.ReplyVideo
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchItem
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchViewStrategy
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatLogBatchView

/**
 * A vote list's timeline: each voted batch drawn by a ChatLogBatchView, then the end mark.
 */
class VoteListAllAdapter(data: List<IChatLogBatchItem>) : BaseQuickAdapter<IChatLogBatchItem, BaseViewHolder>(data) {

    /**
     * A single strategy instance serves every batch row. It keeps no per-row state.
     */
    private val strategy = VoteBatchViewStrategy()

    /**
     * The view type is chosen by class, not position. Any item that is not a ChatLogBatch is
     * treated as the end mark.
     */
    override fun getDefItemViewType(position: Int): Int = if (mData[position] is ChatLogBatch) TYPE_BATCH else TYPE_OVER

    /**
     * Inflates the batch layout for batch rows and the end-mark layout for everything else.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == TYPE_BATCH) R.layout.item_vote_chat_log_batch else R.layout.item_vote_time_axis_over)

    override fun convert(helper: BaseViewHolder, item: IChatLogBatchItem) {
        if (item is ChatLogBatch) {
            // Headers are subtracted so the index counts from the first data item, e.g. one header
            // and layout position 3 give index 2.
            helper.getView<ChatLogBatchView>(R.id.chatLogBatchView)
                .convertView(helper.layoutPosition - headerLayoutCount, item, strategy)
        }
    }

    companion object {
        private const val TYPE_BATCH = 1
        private const val TYPE_OVER = 2
    }
}

/**
 * Plain views for each kind of reply in a vote list: texts, pictures, a voice bubble, the vote heart and the time.
 */
private class VoteBatchViewStrategy : IChatLogBatchViewStrategy {

    /**
     * All text-style replies share this look: 15 sp, 10 dp padding, the vote reply background and
     * a dark default colour. A null text shows as empty.
     */
    private fun text(context: Context, text: String?, color: Int = Color.parseColor("#262A33")) = TextView(context).apply {
        this.text = text ?: ""
        textSize = 15f
        setTextColor(color)
        val pad = DensityUtils.dp2px(10f)
        setPadding(pad, pad, pad, pad)
        setBackgroundResource(R.drawable.bg_vote_reply)
    }

    /**
     * Pictures, gifs and video covers are all shown as 120 dp square, centre-cropped images. The
     * url passes through getRealUrl before loading.
     */
    private fun image(context: Context, url: String?): View = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(120f), DensityUtils.dp2px(120f))
        ChatImageLoader.loadImage(context, getRealUrl(url), this)
    }

    override fun getChatTextView(context: Context, text: String?): View = text(context, text)

    /**
     * Aside lines use the grey colour and the same bubble.
     */
    override fun getAsideView(context: Context, text: String): View = text(context, text, Color.parseColor("#9196A1"))

    /**
     * Only the link's text is shown, in blue. Nothing here makes it clickable.
     */
    override fun getChatLinkTextView(context: Context, replyTextLink: ReplyTextLink?): View =
        text(context, replyTextLink?.text, Color.parseColor("#3A7BD5"))

    /**
     * The HTML string is set as plain text, with no markup parsing here.
     */
    override fun getChatHTMLView(context: Context, replyHtml: ReplyHtml?): View = text(context, replyHtml?.html)

    override fun getChatArticleView(context: Context, replyArticle: ReplyArticle?): View = text(context, replyArticle?.title)

    override fun getChatImageView(context: Context, replyImage: ReplyImage?): View = image(context, replyImage?.img_src)

    override fun getChatGifImageView(context: Context, replyGif: ReplyGif?): View = image(context, replyGif?.img_src)

    /**
     * A video is shown only by its cover image, without playback.
     */
    override fun getChatVideoView(context: Context, replyVideo: ReplyVideo?): View = image(context, replyVideo?.cover_src)

    /**
     * A voice reply is a bubble holding the voice icon and its length.
     */
    override fun getChatVoiceView(context: Context, replyAudio: ReplyAudio?): View = LinearLayout(context).apply {
        setBackgroundResource(R.drawable.bg_vote_reply)
        val pad = DensityUtils.dp2px(10f)
        setPadding(pad, pad, pad, pad)
        addView(ImageView(context).apply {
            id = R.id.voiceView
            setImageResource(R.drawable.voice_black_3)
        })
        // The length falls back to 0 when missing, e.g. 5 shows as 5". Its own background is
        // cleared so only the outer bubble shows.
        addView(text(context, "${replyAudio?.length ?: 0}\"").apply { background = null })
    }

    /**
     * A filled heart when initVote is true, otherwise a grey one.
     */
    override fun getVoteView(context: Context, initVote: Boolean): View = ImageView(context).apply {
        setImageResource(if (initVote) R.drawable.heart_selected_icon else R.drawable.icon_heart_gray)
    }

    override fun getTimeView(context: Context, timeStr: String): View =
        TextView(context).apply {
            text = timeStr
            textSize = 12f
            setTextColor(Color.parseColor("#9196A1"))
        }

    /**
     * The views created here hold nothing that must be released.
     */
    override fun onDetachFromWindow() {
    }
}
