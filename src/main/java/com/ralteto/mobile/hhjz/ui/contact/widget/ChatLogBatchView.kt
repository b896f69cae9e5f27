/*
 * Renders one batch of chat logs as a vertical column: a time header first, then one child per
 * log, with a spacer from the strategy between entries and a vote control beside the last log
 * whose type allows voting. convertView is the only public entry point; it rebuilds everything
 * from scratch, clearing the shared maps and counters, then hands each log to a per-type builder.
 * Each builder parses the log's JSON value and asks the IChatLogBatchViewStrategy for the view.
 * Clicks on built views are throttled and posted as EventBus events carrying the log and the
 * current adapter position, so the handling of those clicks happens elsewhere. The strategy must
 * be set by convertView before any builder runs or the view is detached.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ReplyArticle
import com.ralteto.mobile.hhjz.bean.ReplyAudio
import com.ralteto.mobile.hhjz.bean.ReplyGif
import com.ralteto.mobile.hhjz.bean.ReplyHtml
import com.ralteto.mobile.hhjz.bean.ReplyImage
import com.ralteto.mobile.hhjz.bean.ReplyText
import com.ralteto.mobile.hhjz.bean.ReplyTextLink
import com.ralteto.mobile.hhjz.bean.ReplyVideo
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchViewStrategy
import com.ralteto.mobile.hhjz.ui.contact.event.CyclePlayAudioEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenPhotoViewEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PlayVideoEvent
import com.ralteto.mobile.hhjz.ui.contact.event.PlayWordVoiceEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SwitchVoteStateEvent
import com.ralteto.mobile.hhjz.ui.theater.bean.ReplyAside
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import java.util.concurrent.TimeUnit

/**
 * Meant to be rebound through convertView, which can be called many times on the same instance.
 */
@SuppressLint("CheckResult")
class ChatLogBatchView : LinearLayout {
    /**
     * Set on every convertView and read by the click handlers when the click happens, not when the
     * view was built.
     */
    private var adapterPosition: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * All constructors funnel here, so initView runs once whichever one the inflater or code uses.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initView()
    }

    /**
     * Number of Space children now in the layout; the vote walk in convertView starts its index
     * from it, so every add and remove of a spacer must keep it in step.
     */
    private var spaceViewCount = 0

    /**
     * Maps each log's top-level view to the log it was built from, so the vote walk can read the
     * type; the time view and spacers have no entry.
     */
    private val logViews = hashMapOf<View, ChatLog>()

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                      Creating View                                         //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private fun isNeedVoteType(type: String): Boolean {
        // Every TYPE constant except TYPE_GIFT and TYPE_ASIDE_LINK, so gift and aside-link entries
        // are passed over when choosing where the vote view goes.
        return type == TYPE_ARTICLE //选文章任务
                || type == TYPE_IMAGE //选图片
                || type == TYPE_GIF//选gif
                || type == TYPE_IMAGE_LINK //选图片链接
                || type == TYPE_HTML //选HTML
                || type == TYPE_TEXT //选择文本
                || type == TYPE_TEXT_LINK //选择文本链接
                || type == TYPE_VIDEO //选择视频
                || type == TYPE_AUDIO //选择音频
                || type == TYPE_WORD_PURE //选择单词
                || type == TYPE_ASIDE //选择侧拉
    }

    /**
     * Undoes the spacer added for a log that got no view, keeping spaceViewCount equal to the real
     * number of Space children.
     */
    private fun removeLastSpaceView() {
        if (childCount > 0) {
            val view = getChildAt(childCount - 1)
            // Only a Space is removed; if the last child is a real view, nothing changes.
            if (view is Space) {
                removeView(view)
                spaceViewCount--
            }
        }
    }

    /**
     * Articles get a fixed 190dp width instead of wrap_content.
     */
    private fun addArticleView(chatLog: ChatLog) {
        val article: ReplyArticle? = JsonUtils.fromJson(chatLog.value, ReplyArticle::class.java)
        val listenerView = layoutStrategy.getChatArticleView(context, article)
        if (listenerView != null) {
            // throttleFirst passes the first click and drops any others within the next second, so
            // a double tap posts one event; the same pattern is used for every clickable entry
            // below.
            RxView.clicks(listenerView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    postArticleClick(
                        chatLog,
                        it
                    )
                }
            addView(listenerView, LayoutParams(DensityUtils.dp2px(190F), ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun postArticleClick(chatLog: ChatLog, it: Any) {
        EventBusHelper.postEvent(OpenLinkEvent(chatLog))
    }

    /**
     * A null parse returns before the strategy is asked, leaving the spacer already added for this
     * log in place.
     */
    private fun addAsideLinkView(chatLog: ChatLog) {
        val aside: ReplyAside? = JsonUtils.fromJson(chatLog.value, ReplyAside::class.java)
        if (aside == null) {
            return
        }
        val listenerView = layoutStrategy.getAsideLinkView(context, aside)
        if (listenerView != null) {
            // Width capping reaches only a TextView itself or the direct TextView children of a
            // ViewGroup; deeper TextViews keep their own width.
            when (listenerView) {
                is TextView -> {
                    setTextViewMaxWidth(listenerView)
                }
                is ViewGroup -> {
                    for (i in 0 until listenerView.childCount) {
                        val childAt = listenerView.getChildAt(i)
                        if (childAt is TextView) {
                            setTextViewMaxWidth(childAt)
                        }
                    }
                }
            }
            addView(
                listenerView,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun addAsideView(chatLog: ChatLog) {
        // A failed parse returns early, like the other builders that add nothing.
        val text: ReplyText = JsonUtils.fromJson(chatLog.value, ReplyText::class.java) ?: return

        val asideView = layoutStrategy.getAsideView(context, text.text)
        if (asideView != null) {
            when (asideView) {
                is TextView -> {
                    setTextViewMaxWidth(asideView)
                }
                is ViewGroup -> {
                    for (i in 0 until asideView.childCount) {
                        val childAt = asideView.getChildAt(i)
                        if (childAt is TextView) {
                            setTextViewMaxWidth(childAt)
                        }
                    }
                }
            }
            addView(asideView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Besides adding the bubble, records its voice icon in voiceImageStructure so the playback
     * side can find the icon for a given log.
     */
    private fun addChatAudioView(chatLog: ChatLog) {
        val audioEntity: ReplyAudio? = JsonUtils.fromJson(chatLog.value, ReplyAudio::class.java)
        val chatVoiceView = layoutStrategy.getChatVoiceView(context, audioEntity)
        if (chatVoiceView != null) {
            // Looked up in the strategy's view; the icon is what CyclePlayAudioEvent carries, not
            // the whole bubble.
            val voiceView: ImageView = chatVoiceView.findViewById(R.id.voiceView)
            RxView.clicks(chatVoiceView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { postVoiceClick(this@ChatLogBatchView, chatLog, voiceView, it) }
            addView(
                    chatVoiceView,
                    LayoutParams(
                            DensityUtils.dp2px(135F),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            )
            // Keyed by the log, so a duplicate log object in one batch keeps only the last icon.
            voiceImageStructure[chatLog] = voiceView
        }
    }

    /**
     * Public and cleared on every convertView, so entries never outlive one binding.
     */
    val voiceImageStructure = hashMapOf<ChatLog, View>()

    private fun postVoiceClick(
            chatLogBatchView: ChatLogBatchView,
            chatLog: ChatLog,
            voiceView: ImageView,
            it: Any
    ) {
        // adapterPosition is read here, at click time, from the view passed in.
        EventBusHelper.postEvent(CyclePlayAudioEvent(chatLogBatchView.adapterPosition, chatLog, voiceView))
    }

    private fun addChatGifView(chatLog: ChatLog) {
        val imageEntity: ReplyGif? = JsonUtils.fromJson(chatLog.value, ReplyGif::class.java)
        val listenerView = layoutStrategy.getChatGifImageView(context, imageEntity)
        if (listenerView != null) {
            RxView.clicks(listenerView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Gif clicks always open the photo viewer with img_src; unlike images there is
                    // no link branch.
                    postGifClick(
                        imageEntity!!,
                        chatLog,
                        it
                    )
                }
            addView(
                listenerView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun postGifClick(imageEntity: ReplyGif, chatLog: ChatLog, it: Any) {
        val imgUrl = imageEntity.img_src
        EventBusHelper.postEvent(OpenPhotoViewEvent(imgUrl, chatLog))
    }

    /**
     * Gift views get no click handling and no log-type vote support.
     */
    private fun addChatGiftView(chatLog: ChatLog) {
        layoutStrategy.getGiftView(context, chatLog)?.let {
            addView(
                it,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

    }

    private fun addChatHTMLView(chatLog: ChatLog) {
        val html: ReplyHtml? = JsonUtils.fromJson(chatLog.value, ReplyHtml::class.java)
        val htmlView = layoutStrategy.getChatHTMLView(context, html)
        if (htmlView != null) {
            when (htmlView) {
                is TextView -> {
                    setTextViewMaxWidth(htmlView)
                }
                is ViewGroup -> {
                    for (i in 0 until htmlView.childCount) {
                        val childAt = htmlView.getChildAt(i)
                        if (childAt is TextView) {
                            setTextViewMaxWidth(childAt)
                        }
                    }
                }
            }
            addView(
                htmlView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Serves both TYPE_IMAGE and TYPE_IMAGE_LINK; the parsed entity decides what a click does.
     */
    private fun addChatImageView(chatLog: ChatLog) {
        val imageEntity: ReplyImage? = JsonUtils.fromJson(chatLog.value, ReplyImage::class.java)

        val listenerView = layoutStrategy.getChatImageView(context, imageEntity)
        if (listenerView != null) {
            RxView.clicks(listenerView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    postImageClick(
                            imageEntity!!,
                            chatLog,
                            it
                    )
                }
            addView(
                listenerView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun postImageClick(imageEntity: ReplyImage, chatLog: ChatLog, it: Any) {
        // isLink chooses between opening the log as a link and showing img_src in the photo
        // viewer.
        if (imageEntity.isLink) {
            EventBusHelper.postEvent(
                OpenLinkEvent(
                    chatLog
                )
            )
        } else {
            val imgUrl = imageEntity.img_src
            EventBusHelper.postEvent(OpenPhotoViewEvent(imgUrl, chatLog))
        }
    }

    private fun addChatTextLinkView(chatLog: ChatLog) {
        val linkTextEntity: ReplyTextLink? = JsonUtils.fromJson(chatLog.value, ReplyTextLink::class.java)
        val textLinkView = layoutStrategy.getChatLinkTextView(context, linkTextEntity)
        if (textLinkView != null) {
            when (textLinkView) {
                is TextView -> {
                    setTextViewMaxWidth(textLinkView)
                }
                is ViewGroup -> {
                    for (i in 0 until textLinkView.childCount) {
                        val childAt = textLinkView.getChildAt(i)
                        if (childAt is TextView) {
                            setTextViewMaxWidth(childAt)
                        }
                    }
                }
            }
            addView(
                textLinkView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun addChatTextView(chatLog: ChatLog) {
        val text: ReplyText? = JsonUtils.fromJson(chatLog.value, ReplyText::class.java) ?: return

        val textView = layoutStrategy.getChatTextView(context, text?.text)
        if (textView != null) {
            when (textView) {
                is TextView -> {
                    setTextViewMaxWidth(textView)
                }
                is ViewGroup -> {
                    for (i in 0 until textView.childCount) {
                        val childAt = textView.getChildAt(i)
                        if (childAt is TextView) {
                            setTextViewMaxWidth(childAt)
                        }
                    }
                }
            }
            addView(
                textView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * The click posts only the log; the video source is left to whoever handles PlayVideoEvent.
     */
    private fun addChatVideoView(chatLog: ChatLog) {
        val videoEntity: ReplyVideo? = JsonUtils.fromJson(chatLog.value, ReplyVideo::class.java)
        val videoView = layoutStrategy.getChatVideoView(context, videoEntity)
        if (videoView != null) {
            RxView.clicks(videoView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { postVideoClick(chatLog, it) }
            addView(
                videoView, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun postVideoClick(chatLog: ChatLog, it: Any) {
        EventBusHelper.postEvent(PlayVideoEvent(chatLog))
    }

    /**
     * Skips adding when the last child is already a Space, so a log that added no view does not
     * leave two spacers in a row.
     */
    private fun addSpaceView() {
        // There is always at least the time view here, because convertView adds it before the
        // first spacer.
        if (getChildAt(childCount - 1) is Space) {
            return
        }
        // Spacers are recognised later only by the Space type, both here and in the vote walk.
        val spaceView = layoutStrategy.getSpaceVerticalView(context)

        // Uses the params the strategy set on the spacer itself.
        addView(spaceView, spaceView.layoutParams)
        spaceViewCount++
    }

    private fun setTextViewMaxWidth(textView: TextView) {
        // Caps text at screen width minus 131dp; for example, if 131dp converts to 393px on a
        // 1080px-wide screen, the cap is 687px.
        textView.maxWidth = ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(131F)
    }

    /**
     * Always added right after removeAllViews, so the time view is child 0, which the vote walk
     * relies on to stop.
     */
    private fun addTimeView(chatLogBatch: ChatLogBatch) {
        val timeStr = chatLogBatch.getTimeStr()
        addView(
            layoutStrategy.getTimeView(context, timeStr),
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Wraps childView in a horizontal row with the vote view on its right and puts the row back at
     * the child's old index.
     */
    private fun addVoteViewToTargetPos(childView: View, position: Int, isLike: Boolean) {
        val ll = LinearLayout(context).apply {
            gravity = Gravity.BOTTOM
            orientation = LinearLayout.HORIZONTAL
            // The child's own params are reused, with a 16dp end margin that separates it from the
            // vote view.
            val layoutParams = childView.layoutParams as LayoutParams
            layoutParams.marginEnd = DensityUtils.dp2px(16F)
            // Must come before the addView below: a view can have only one parent, and removing it
            // first also frees slot position for the row.
            this@ChatLogBatchView.removeView(childView)
            addView(childView, layoutParams)
        }
        // If the strategy returns no vote view, the row holds only the original child.
        val voteView = layoutStrategy.getVoteView(context, isLike)
        if (voteView != null) {
            RxView.clicks(voteView).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { postVoteClick(voteView, this@ChatLogBatchView, it) }
            ll.addView(
                voteView,
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }

        // Inserting at the same index keeps the row in the child's place among its siblings.
        addView(ll, position, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    /**
     * Reports only the tapped vote view and the current adapter position; the like state is
     * decided by the receiver.
     */
    private fun postVoteClick(view: View, chatLogBatchView: ChatLogBatchView, it: Any) {
        EventBusHelper.postEvent(SwitchVoteStateEvent(view, chatLogBatchView.adapterPosition))
    }

    /**
     * The strategy also receives adapterPosition here, unlike the other builders.
     */
    private fun addWordPureView(chatLog: ChatLog) {
        layoutStrategy.getMemorizeWordPureView(context, adapterPosition, chatLog)?.let {
            // Width capping and voice clicks apply only when the word view is a ViewGroup; any
            // other view is added as is.
            if (it is ViewGroup) {
                val wordView = it.findViewById<TextView>(R.id.tv_word)
                val wordPhoneticView = it.findViewById<TextView>(R.id.tv_phonetic)
                val wordsMeanView = it.findViewById<TextView>(R.id.tv_word_mean)
                val wordVoiceView = it.findViewById<ImageView>(R.id.iv_word_voice)

                if (wordView != null) {
                    setTextViewMaxWidth(wordView)
                }

                if (wordPhoneticView != null) {
                    setTextViewMaxWidth(wordPhoneticView)
                }

                if (wordsMeanView != null) {
                    setTextViewMaxWidth(wordsMeanView)
                }

                // PlayWordVoiceEvent carries the icon so the receiver can animate the icon that
                // was tapped.
                if (wordVoiceView != null) {
                    RxView.clicks(wordVoiceView)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe {
                            postWordVoiceClick(
                                this@ChatLogBatchView,
                                chatLog,
                                wordVoiceView,
                                it
                            )
                        }
                }
            }
            addView(
                it, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun postWordVoiceClick(
        chatLogBatchView: ChatLogBatchView,
        chatLog: ChatLog,
        wordVoiceView: ImageView,
        it: Any?
    ) {
        EventBusHelper.postEvent(PlayWordVoiceEvent(chatLogBatchView.adapterPosition, chatLog, wordVoiceView))
    }

    /**
     * lateinit: reading it before the first convertView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutStrategy: IChatLogBatchViewStrategy

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.START
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Full rebind: every call discards the old children and builds new ones, so the click
     * subscriptions on old views go with those views.
     */
    fun convertView(
        position: Int,
        chatLogBatch: ChatLogBatch,
        strategy: IChatLogBatchViewStrategy
    ) {
        adapterPosition = position
        layoutStrategy = strategy

        // All per-binding state is reset before removeAllViews so nothing refers to the previous
        // batch's views.
        voiceImageStructure.clear()
        logViews.clear()
        spaceViewCount = 0
        removeAllViews()

        // An empty batch leaves the view with no children at all, not even a time header.
        if (chatLogBatch.isEmpty) {
            return
        }
        addTimeView(chatLogBatch)

        var type: String?
        for (i in chatLogBatch.list.indices) {
            val list = chatLogBatch.list[i]
            // The spacer comes before each entry; countBefore is taken after it so the spacer
            // itself is never mapped in logViews.
            addSpaceView()
            val countBefore = childCount
            type = list.type
            // Types with no branch add no view, and their spacer is taken away again.
            when (type) {
                TYPE_ARTICLE -> {
                    addArticleView(list)
                }
                TYPE_AUDIO -> {
                    addChatAudioView(list)
                }
                TYPE_GIF -> {
                    addChatGifView(list)
                }
                TYPE_GIFT -> {
                    addChatGiftView(list)
                }
                TYPE_HTML -> {
                    addChatHTMLView(list)
                }
                TYPE_IMAGE -> {
                    addChatImageView(list)
                }
                TYPE_IMAGE_LINK -> {
                    addChatImageView(list)
                }
                TYPE_TEXT -> {
                    addChatTextView(list)
                }
                TYPE_TEXT_LINK -> {
                    addChatTextLinkView(list)
                }
                TYPE_VIDEO -> {
                    addChatVideoView(list)
                }
                TYPE_WORD_PURE -> {
                    addWordPureView(list)
                }
                TYPE_ASIDE -> {
                    addAsideView(list)
                }
                TYPE_ASIDE_LINK -> {
                    addAsideLinkView(list)
                }
                else -> {
                    removeLastSpaceView()
                }
            }
            // Only a log that added a view is mapped, and the mapped view is the last child, which
            // is that log's view.
            if (childCount > countBefore) {
                logViews[getChildAt(childCount - 1)] = list
            }
        }
        if (childCount <= 0) {
            return
        }
        // Walk back from the last child, skipping spaces, and attach the vote view
        // to the last child whose chat log type supports voting
        var index = spaceViewCount
        for (i in childCount - 1 downTo 0) {
            val childAt = getChildAt(i)
            if (childAt is Space) {
                index--
                continue
            }
            var isNeedVote = true
            // Each log view is looked up in logViews to find the log it was built for. Child 0 is
            // the time view and has no entry, as do logs that added no view of their own.
            if (i >= 0 && i <= index + chatLogBatch.list.size) {
                // A voteable log ends the walk, while a non-voteable log lets it move to the
                // previous child.
                val log = logViews[childAt]
                if (log != null) {
                    type = log.type
                    isNeedVote = isNeedVoteType(type)
                } else {
                    // The time view at child 0 has no log and ends the walk here, so it never gets
                    // a vote view.
                    break
                }
            }
            if (isNeedVote) {
                // The like state shown is true if any log in the batch is liked, not only the one
                // that gets the vote view.
                var isLiked = false
                for (obj in chatLogBatch.list) {
                    if (obj.isLike()) {
                        isLiked = true
                        break
                    }
                }
                addVoteViewToTargetPos(childAt, i, isLiked)
                // At most one vote view is added per batch.
                break
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets the strategy release whatever it holds once this view leaves the window.
        layoutStrategy.onDetachFromWindow()
    }


    /**
     * Values matched against ChatLog.type in convertView; any other value gets no view.
     */
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_TEXT_LINK = "text_link"
        const val TYPE_IMAGE = "image"
        const val TYPE_IMAGE_LINK = "image_link"
        const val TYPE_GIF = "gif"
        const val TYPE_AUDIO = "audio"
        const val TYPE_HTML = "html"
        const val TYPE_ARTICLE = "article"
        const val TYPE_VIDEO = "video"
        const val TYPE_ASIDE = "aside"
        const val TYPE_ASIDE_LINK = "aside_link"
        const val TYPE_GIFT = "gift"
        const val TYPE_WORD_PURE = "english_word_info"
    }

}
