/*
 * Binds a list of role-play circle posts to rows of four view types: a year header, a text post,
 * and two types that share one image layout and add a picture strip. Text, picture and video rows
 * all go through setCommon, which fills the time, the own-post badge, the like box and the
 * content. The content starts collapsed to 60 characters with an expand link. Tapping the link
 * sets the item's isExpand flag and calls expand, which shows the full text. Because the flag
 * lives on the data item, the row stays expanded when it is bound again.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.cosplay.activity.CosplayYcOcDynamicDetailActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosPlayYcOcCircle
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosplayYcOcCircleItemPicView
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

/**
 * Each item's type decides which layout is inflated and which bind method convert calls, so the
 * item type and the keys registered in init must match.
 */
class CosplayYcOcDynamicAdapter(data:MutableList<CosPlayYcOcCircle>?): BaseMultiItemQuickAdapter<CosPlayYcOcCircle, BaseViewHolder>(data) {

    /**
     * Types 2 and 3 map to the same image layout and are bound by the same method, so they differ
     * only in the data given to the picture view.
     */
    init {
        addItemType(0, R.layout.item_ycoc_cosplay_dynamic_date)
        addItemType(1, R.layout.item_ycoc_cosplay_dynamic_text)
        addItemType(3, R.layout.item_ycoc_cosplay_dynamic_image)
        addItemType(2, R.layout.item_ycoc_cosplay_dynamic_image)
    }

    override fun convert(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        // Any view type not listed here is bound as a plain text row.
        when (helper.itemViewType) {
            0 -> convertDate(helper, item)
            1 -> convertText(helper, item)
            2, 3 -> convertPicOrVideo(helper, item)
            else -> convertText(helper, item)
        }
    }

    private fun convertDate(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        setDate(helper, item)
    }

    private fun convertPicOrVideo(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        setCommon(helper, item)
        helper.getView<CosplayYcOcCircleItemPicView>(R.id.dynamic_pic_view).apply {
            // 82dp is converted to pixels for the current screen density and given to the picture
            // view as its width.
            val width = DensityUtil.dpToPxApp(82f)
            setData(item, width)
        }
    }

    private fun convertText(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        setCommon(helper, item)
    }

    /**
     * One helper instance is shared by every row this adapter binds.
     */
    private var atStarHelper = AtStarHelper()

    /**
     * Clickable span for the expand label. It holds the item, the view and the uncut content, so a
     * tap can rebuild the text without the adapter looking them up again.
     */
    private inner class ExpandSpan(
        private val circle: CosPlayYcOcCircle,
        private val spanBuilder: SpanBuilder,
        private val adapter: CosplayYcOcDynamicAdapter,
        private val tvContent: TextView,
        private val oldContent: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Setting the flag first means the next bind of this item takes the expanded branch in
            // setCommon and does not collapse it again.
            circle.isExpand = true
            spanBuilder.clear()
            adapter.expand(tvContent, oldContent, circle.dynamicId)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#587bc7")
            ds.isUnderlineText = false
        }
    }

    /**
     * Shared binding for text, picture and video rows: header fields, the own-post badge, like
     * state, collapsible content, and child click targets for the item-child click listener.
     */
    private fun setCommon(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvIsMine = helper.getView<TextView>(R.id.tv_is_mine)
        val cbZan = helper.getView<CheckBox>(R.id.cb_zan)
        val liuyan = helper.getView<View>(R.id.liuyan)
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        tvTime.visibility = View.GONE
        liuyan.visibility = View.GONE
        // ctime is treated as seconds and multiplied by 1000 to give the millisecond value the
        // time formatters take.
        tvDate?.text = TimeUtil.getContactTalentDate(item.ctime.toLong() * 1000L)
        cbZan?.text = if (item.likeNum > 0) item.likeNum.toString() else ""

        if (item.isMine) {
            tvIsMine.visibility = View.VISIBLE
        } else {
            tvIsMine.visibility = View.GONE
        }
        // The null check lets a layout without a content view bind without this block.
        if (tvContent != null) {
            val result = TextUtil2.removeConsecutiveNewlines(item.content)
            // Expanded posts keep the full text with consecutive newlines reduced. Tapping the
            // styled text opens the detail screen for this post.
            if (item.isExpand) {
                tvContent.text = result
                atStarHelper.addHtmlTextStyle(mContext, "", tvContent, result) {
                    CosplayYcOcDynamicDetailActivity.launcher.start(
                        mContext,
                        item.dynamicId.toString()
                    )
                }
            } else {
                val editable = atStarHelper.addHtmlTextStyle(mContext, "", tvContent, result) {
                    CosplayYcOcDynamicDetailActivity.launcher.start(
                        mContext,
                        item.dynamicId.toString()
                    )
                }
                // Long content is cut to 60 chars and followed by an expand link
                if (editable.trim().length > 60) {
                    // The check uses the trimmed length, but the cut is made on the untrimmed
                    // text. A 100-character post keeps characters 0 to 59, followed by "..." and
                    // the expand label.
                    editable.delete(60, editable.length)
                    val spanBuilder = SpanBuilder()
                    spanBuilder.append("...")
                    spanBuilder.appendSpan("展开", ExpandSpan(item, spanBuilder, this, tvContent, result))
                    editable.append(spanBuilder)
                    tvContent.text = editable
                }
            }
            // Visibility depends on the raw content, so a post with empty content hides the view
            // in both branches.
            tvContent.visibility = if (TextUtils.isEmpty(item.content)) View.GONE else View.VISIBLE

        }
        tvTime.text = TimeUtil.getSquareFormatTime(item.ctime.toLong() * 1000L)
        cbZan.isChecked = item.isLike
        cbZan.text = CountFormatter.formatCountOrDefault(item.likeNum, "")
        // These ids are forwarded to the item-child click listener, so taps on the avatar, more
        // button, comment, like box and badge reach the screen that owns the adapter.
        helper.addOnClickListener(R.id.iv_avtar, R.id.img_more, R.id.liuyan, R.id.cb_zan, R.id.tv_is_mine)
    }
    
    private fun setDate(helper: BaseViewHolder, item: CosPlayYcOcCircle) {
        val tvYear = helper.getView<TextView>(R.id.tv_year)
        tvYear.text = item.year
    }

    /**
     * Replaces the view's text with one span that covers the whole content. Tapping anywhere in
     * that text opens the detail screen for dynamicId.
     */
    private fun expand(view: TextView, content: String, dynamicId: String): SpanBuilder {
        val spanBuilder = SpanBuilder()
        spanBuilder.appendSpan(content, object : ClickableSpan() {
            override fun onClick(widget: View) {
                CosplayYcOcDynamicDetailActivity.launcher.start(mContext, dynamicId)

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#515763")
                ds.isUnderlineText = false
            }
        })
        view.text = spanBuilder
        // Without a link movement method, the ClickableSpan would draw but never get taps.
        view.movementMethod = DebouncedLinkMovementMethod.getInstance()
        return spanBuilder
    }
}
