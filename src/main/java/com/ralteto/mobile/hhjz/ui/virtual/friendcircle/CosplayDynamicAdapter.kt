/*
 * Binds a mixed list of cosplay circle posts. Date headers show only a year, while text and
 * picture/video posts share setCommon, which fills in content, like state, time and ownership
 * views. convert picks the binder by the item's view type. Post text longer than 60 characters is
 * cut and ends with a clickable expand span. Tapping that span sets the item's isExpand flag, so
 * later binds show the full text, and tapping the text opens the detail screen.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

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
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

class CosplayDynamicAdapter(data: MutableList<CosPlayCircle>?) : BaseMultiItemQuickAdapter<CosPlayCircle, BaseViewHolder>(data) {

    /**
     * A single helper instance serves every bind; it styles the post text and returns editable
     * text that the collapsed branch trims and extends.
     */
    private var atStarHelper = AtStarHelper()

    init {
        addItemType(0, R.layout.item_cosplay_dynamic_date)
        addItemType(1, R.layout.item_cosplay_dynamic_text)
        // Types 3 and 2 inflate the same image layout and go through the same binder in convert.
        addItemType(3, R.layout.item_cosplay_dynamic_image)
        addItemType(2, R.layout.item_cosplay_dynamic_image)
    }

    /**
     * 日期头部条目
     */
    private fun convertDate(holder: BaseViewHolder, item: CosPlayCircle) {
        setDate(holder, item)
    }

    /**
     * 图片条目
     */
    private fun convertPicOrVideo(helper: BaseViewHolder, item: CosPlayCircle) {
        setCommon(helper, item)
        val picView = helper.getView<CosplayCircleItemPicView>(R.id.pic_view)
        val width = DensityUtil.dpToPxApp(82f)
        picView.setData(item, width)
    }

    /**
     * 文字条目
     */
    private fun convertText(helper: BaseViewHolder, item: CosPlayCircle) {
        setCommon(helper, item)
    }

    /**
     * Shows the whole post as one clickable span drawn grey without underline; a tap opens the
     * detail screen for dynamicId. The link movement method is set so the span receives taps.
     * Callers ignore the returned builder.
     */
    private fun expand(tvContent: TextView, text: String, dynamicId: String): SpanBuilder {
        val spanBuilder = SpanBuilder().appendSpan(text, object : ClickableSpan() {
            override fun onClick(widget: View) {
                CosplayDynamicDetailActivity.start(
                    mContext,
                    dynamicId
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#515763")
                ds.isUnderlineText = false
            }
        })
        tvContent.text = spanBuilder
        tvContent.movementMethod = DebouncedLinkMovementMethod.getInstance()
        return spanBuilder
    }

    private fun setCommon(helper: BaseViewHolder, item: CosPlayCircle) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val time = helper.getView<TextView>(R.id.tv_time)
        val tvMine = helper.getView<TextView>(R.id.tv_mine)
        val checkBox = helper.getView<CheckBox>(R.id.cb_zan)
        val tvDel = helper.getView<View>(R.id.tv_admin_del)
        val tvDate = helper.getView<TextView>(R.id.tv_date)

        // The time and admin-delete views start hidden on every bind, so a recycled holder never
        // keeps them visible.
        time.visibility = View.GONE
        tvDel.visibility = View.GONE

        // ctime is in seconds; multiplying by 1000L turns it into milliseconds as a Long, so large
        // second values cannot overflow Int arithmetic.
        tvDate?.text = TimeUtil.getContactTalentDate(item.ctime * 1000L)
        checkBox?.text = if (item.likeNum > 0) item.likeNum.toString() else ""

        val mine: Int = if (item.isMine) View.VISIBLE else View.GONE
        tvMine.visibility = mine

        tvContent?.let {
            var content = item.content
            content = TextUtil2.removeConsecutiveNewlines(content)
            // Expanded posts keep their full styled text, and a tap anywhere on it opens the
            // detail screen.
            if (item.isExpand) {
                it.text = content
                atStarHelper.addHtmlTextStyle(
                    mContext, "", it, content
                ) {
                    CosplayDynamicDetailActivity.start(
                        mContext,
                        item.dynamicId.toString()
                    )
                }
            } else {
                val str = atStarHelper.addHtmlTextStyle(
                    mContext, "", it, content
                ) {
                    CosplayDynamicDetailActivity.start(
                        mContext,
                        item.dynamicId.toString()
                    )
                }
                // Collapse long content to 60 characters with an expand link
                if (str.trim().length > 60) {
                    // The length check uses trimmed text, but the cut uses the raw index. For
                    // example, 80 styled characters lose indices 60 to 79, and then "..." plus the
                    // expand span are appended.
                    str.delete(60, str.length)
                    val spanBuilder = SpanBuilder()
                    spanBuilder.append("...")
                    spanBuilder.appendSpan("展开", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Setting the flag on the item makes the expansion survive recycling.
                            // The view is then redrawn directly through expand, without notifying
                            // the adapter.
                            item.isExpand = true
                            spanBuilder.clear()
                            expand(it, content, item.dynamicId)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#587bc7")
                            ds.isUnderlineText = false
                        }
                    })
                    str.append(spanBuilder)
                    it.text = str
                }
            }
            // Visibility follows the raw item.content, not the processed text, so an empty post
            // hides the content view.
            it.visibility = if (TextUtils.isEmpty(item.content)) View.GONE else View.VISIBLE
        }

        // The time text is filled even though the view was hidden above.
        time.text = TimeUtil.getSquareFormatTime(item.ctime * 1000L)
        checkBox.isChecked = item.isLike
        checkBox.text = CountFormatter.formatCountOrDefault(item.likeNum, "")

        // Taps on these ids reach the adapter's child-click listener rather than being handled
        // here.
        // Chatting with the role is offered on other people's posts only.
        helper.setGone(R.id.ll_chat, !item.isMine)
        helper.addOnClickListener(R.id.view_top, R.id.img_more, R.id.tv_admin_del, R.id.cb_zan, R.id.tv_mine, R.id.ll_chat)
    }

    /**
     * 主要设置日期
     */
    private fun setDate(helper: BaseViewHolder, item: CosPlayCircle) {
        // Date header items carry only a year string, which is shown as is.
        val year = helper.getView<TextView>(R.id.tv_year)
        year.text = item.year
    }

    /**
     * Types 2 and 3 are bound the same way, and any type other than 0, 2 or 3 is bound as a text
     * post.
     */
    override fun convert(helper: BaseViewHolder, item: CosPlayCircle) {
        when (helper.itemViewType) {
            0 -> convertDate(helper, item)
            2 -> convertPicOrVideo(helper, item)
            3 -> convertPicOrVideo(helper, item)
            1 -> convertText(helper, item)
            else -> convertText(helper, item)
        }
    }
}
