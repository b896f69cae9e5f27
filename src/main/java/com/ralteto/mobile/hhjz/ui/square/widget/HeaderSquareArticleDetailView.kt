/*
 * Builds the header of an article detail screen: it inflates one layout, fills it with the tip,
 * title, publish time, read count, tags, article blocks and collection controls, and forwards
 * clicks to one listener. Every child lookup goes through findCachedView, which remembers each
 * found view by id. Clicks only reach a listener after setOnHeaderSquareArticleDetailListener and
 * stop after onDestroy. initContent fills the whole header, and updateCollectionInfo later
 * refreshes only the collect button and collection name.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareBlocks
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareCollection
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareTipInfo
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * 说明：文章详情头部view
 */
class HeaderSquareArticleDetailView(
    mContext: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(mContext, attributeSet, defStyleAttr) {

    /**
     * Passes a default style attribute of 0.
     */
    constructor(mContext: Context, attributeSet: AttributeSet? = null) : this(mContext, attributeSet, 0)

    /**
     * Maps a view id to its found child view; filled lazily by findCachedView and emptied by
     * clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 监听事件
     */
    private var listener: OnHeaderSquareArticleDetailListener? = null

    /**
     * The layout is inflated without attaching and then added, so initListener can find its
     * children through findViewById.
     */
    init {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.view_square_article_detail_info, this, false)
        addView(view)
        initListener()
    }

    private fun initListener() {
        (findCachedView(R.id.tag_layout) as SquareTagView).setOnTagClickListener {
            listener?.onTagClick(it)
        }
        (findCachedView(R.id.tv_chapter_name) as TextView).setOnClickListener { view ->
            handleChapterNameClick(view)
        }
        (findCachedView(R.id.tv_previous) as TextView).clickWithTrigger { listener?.onPreviousChapter() }
        (findCachedView(R.id.tv_next) as TextView).clickWithTrigger { listener?.onNextChapter() }
        (findCachedView(R.id.ll_chapters) as LinearLayout).setOnClickListener { view ->
            handleChaptersClick(view)
        }
        (findCachedView(R.id.tv_collect_book) as TextView).clickWithTrigger {
            // The label toggles only while a listener is set, and it changes before onCollectBook
            // runs, so the callback sees the new selected state.
            listener?.apply {
                (findCachedView(R.id.tv_collect_book) as TextView).also { textView ->
                    textView.isSelected = !textView.isSelected
                    // When selected the button offers to cancel the collection, otherwise to
                    // collect it.
                    textView.text = if (textView.isSelected) "取消收藏" else "收藏文集"
                }
                onCollectBook()
            }
        }
    }

    /**
     * Opens the chapter list and tracks event 479; the view argument is not read.
     */
    private fun handleChapterNameClick(view: View) {
        listener?.onChapters()
        // 上报统计事件
        StatisticsHelper.trackEvent(479)
    }

    /**
     * Same callback as a chapter-name click, but tracks event 483 instead.
     */
    private fun handleChaptersClick(view: View) {
        listener?.onChapters()
        // 上报统计事件
        StatisticsHelper.trackEvent(483)
    }

    /**
     * 添加帖子的内容
     */
    fun initContent(
        title: String?,
        collection: SquareCollection?,
        isCollectBook: Boolean,
        tags: MutableList<String>?,
        blocks: List<SquareBlocks>,
        publicTime: String,
        readCount: Int,
        tipInfo: SquareTipInfo?
    ) {
        // The tip view is shown and filled only when tipInfo is non-null, otherwise hidden.
        tipInfo?.let {
            (findCachedView(R.id.tv_tip) as SquarePostTipView).also { view ->
                view.isVisible = true
                view.initContent(tipInfo)
            }
        } ?: run { (findCachedView(R.id.tv_tip) as SquarePostTipView).isVisible = false }
        // A null or empty title hides the title view rather than showing blank text.
        if (title.isNullOrEmpty()) {
            (findCachedView(R.id.tv_title) as CustomerBoldTextView).isVisible = false
        } else {
            (findCachedView(R.id.tv_title) as CustomerBoldTextView).also {
                it.setText(title)
                it.isVisible = true
            }
        }

        (findCachedView(R.id.tv_publish_time) as TextView).text = publicTime
        (findCachedView(R.id.tv_read_count) as TextView).text =
            "阅读数 ${CountFormatter.formatCount(readCount)}"
        (findCachedView(R.id.tag_layout) as SquareTagView).setTags(tags ?: mutableListOf())
        (findCachedView(R.id.article_container_view) as SquareArticleContainerView).setBlocks(blocks)
        (findCachedView(R.id.tv_collect_book) as TextView).also {
            // The selected state decides the label, as in the click handler.
            it.isSelected = isCollectBook
            it.setText(if (it.isSelected) "取消收藏" else "收藏文集")
        }
        // apply returns the non-null receiver, so the run branch only handles a null collection,
        // which hides both the book row and the chapter row.
        collection?.apply {
            (findCachedView(R.id.rl_chapter) as RelativeLayout).isVisible = true
            (findCachedView(R.id.ll_book) as LinearLayout).isVisible = true
            (findCachedView(R.id.tv_chapter_name) as TextView).text = this.title
            (findCachedView(R.id.rl_chapter) as RelativeLayout).isVisible = true
        } ?: run {
            (findCachedView(R.id.ll_book) as LinearLayout).isVisible = false
            (findCachedView(R.id.rl_chapter) as RelativeLayout).isVisible = false
            (findCachedView(R.id.rl_chapter) as RelativeLayout).isVisible = false
        }
    }

    /**
     * After this, every click handler finds a null listener and does nothing.
     */
    fun onDestroy() {
        listener = null
    }

    /**
     * Refreshes the collect label and collection name without touching the rest of the header.
     */
    fun updateCollectionInfo(isCollectBook: Boolean, collectionName: String) {
        (findCachedView(R.id.tv_collect_book) as TextView).also {
            it.isSelected = isCollectBook
            it.setText(if (it.isSelected) "取消收藏" else "收藏文集")
        }
        (findCachedView(R.id.tv_chapter_name) as TextView).text = collectionName
    }

    /**
     * 监听事件
     */
    fun setOnHeaderSquareArticleDetailListener(listener: OnHeaderSquareArticleDetailListener) {
        this.listener = listener
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cached view is returned directly. Otherwise findViewById runs, and only a non-null result
     * is stored, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    /**
     * Callbacks for the chapter navigation, chapter list, collect button and tag clicks.
     */
    interface OnHeaderSquareArticleDetailListener {

        fun onPreviousChapter()

        fun onNextChapter()

        fun onChapters()

        fun onCollectBook()

        fun onTagClick(tag: String)
    }
}
