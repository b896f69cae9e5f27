/*
 * Binds a list of cosplay feed posts: type 1 uses a text layout, while types 2 and 3 share an
 * image layout that also fills a picture grid. Every type goes through setCommon, which fills in
 * the author, time, like state and post text. The text becomes one clickable span that opens the
 * post's detail page. Collapsed posts longer than 60 characters are cut and given an expand link,
 * handled by ExpandClickSpan, which flips the item's isExpand flag and redraws the full text.
 */
package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

/**
 * Cos动态列表适配器
 */
class CosPlayCircleAdapter(list: List<CosPlayCircle>?) : BaseMultiItemQuickAdapter<CosPlayCircle, BaseViewHolder>(list) {
    
    init {
        // Item types not registered here have no layout of their own; convert binds them as text.
        addItemType(1, R.layout.item_cosplay_circle_text)
        addItemType(3, R.layout.item_cosplay_circle_image)
        addItemType(2, R.layout.item_cosplay_circle_image)
    }
    
    private fun convertPicOrVideo(helper: BaseViewHolder, item: CosPlayCircle) {
        setCommon(helper, item)

        helper.getView<CosplayCircleItemPicView>(R.id.vg_pic).let {
            // 82dp is converted to pixels before being passed as the picture size.
            it.setData(item, DensityUtil.dpToPxApp(82f))
        }
    }

    private fun convertText(helper: BaseViewHolder, item: CosPlayCircle) {
        setCommon(helper, item)
    }

    private fun linkifyText(tvContent: TextView, content: String, dynamicId: String): SpanBuilder {
        // The whole content is a single clickable span, so tapping anywhere in the text opens the
        // detail page for dynamicId.
        val spanBuilder = SpanBuilder().appendSpan(content, object :ClickableSpan(){
            override fun onClick(widget: View) {
                CosplayDynamicDetailActivity.start(mContext, dynamicId)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#515763")
                ds.isUnderlineText = false
            }
        })
        tvContent.text = spanBuilder
        // A link movement method is needed for the ClickableSpan to receive taps.
        tvContent.movementMethod = DebouncedLinkMovementMethod.getInstance()
        // Returned so the collapsed path can truncate and extend the same builder.
        return spanBuilder
    }

    private fun setCommon(helper: BaseViewHolder, item: CosPlayCircle) {
        val ivHead = helper.getView<AvatarMultiView>(R.id.avatarView)
        val tvName = helper.getView<TextView>(R.id.tv_user_name)
        val tvContent = helper.getView<TextView?>(R.id.tv_content)
        val tvTime = helper.getView<TextView>(R.id.tv_time)

        val tvPrivate = helper.getView<TextView>(R.id.tv_privacy)
        val cbZan = helper.getView<CheckBox>(R.id.cb_zan)
        val tvChat = helper.getView<TextView>(R.id.tv_chat)

        tvChat.text = "聊聊"
        val drawable:Drawable = mContext.resources.getDrawable(R.drawable.ic_cosplay_im)
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        tvChat.setCompoundDrawables(drawable, null,null,null)
        // Own posts hide the chat button; the privacy label is hidden for every post.
        tvChat.visibility = if (item.isMine) View.GONE else View.VISIBLE
        tvPrivate.visibility = View.GONE

        tvName.text = item.starNick
        ivHead.setData(item.headImg, item.avatarFrame, item.certificationMark)

        if (tvContent != null) {
            // The cleaned text is what gets shown and measured, while the visibility check below
            // tests the raw item.content.
            val content = TextUtil2.removeConsecutiveNewlines(item.content)
            if (item.isExpand) {
                linkifyText(tvContent, content, item.dynamicId)
            } else {
                //折叠
                val spanBuilder = linkifyText(tvContent, content, item.dynamicId)
                val maxLength = 60
                // The test uses the trimmed length but the cut uses raw indices: a 70-character
                // text keeps its first 60 characters plus "...展开", while text of 60 characters or
                // fewer after trimming stays whole.
                if (spanBuilder.trim().length > maxLength) {
                    spanBuilder.delete(maxLength, spanBuilder.length)
                    val builder = SpanBuilder()
                    builder.append("...")
                    // The span gets the suffix builder, not spanBuilder, so its click clears only
                    // the "...展开" part before relinkifying the full text.
                    builder.appendSpan("展开", ExpandClickSpan(item, builder, this, tvContent, content))
                    spanBuilder.append(builder)
                    // The text is set again because spanBuilder was edited after linkifyText
                    // assigned it.
                    tvContent.text = spanBuilder
                    tvContent.movementMethod = DebouncedLinkMovementMethod.getInstance()
                }
            }
            tvContent.visibility = if (TextUtils.isEmpty(item.content)) View.GONE else View.VISIBLE
        }
        // ctime is in seconds; multiplying by 1000L gives milliseconds, so 1500 becomes 1500000,
        // and the Long literal makes the product a Long.
        tvTime.text = TimeUtil.getSquareFormatTime(item.ctime * 1000L)
        cbZan.isChecked = item.isLike
        // The formatter is given an empty string as its fallback label.
        cbZan.text = CountFormatter.formatCountOrDefault(item.likeNum, "")
        // Taps on these views go to the adapter's child click listener rather than being handled
        // here.
        helper.addOnClickListener(R.id.avatarView, R.id.img_more, R.id.tv_chat, R.id.cb_zan)
    }
    
    override fun convert(helper: BaseViewHolder, item: CosPlayCircle) {
        // Any type other than 2 or 3 is bound as plain text.
        when (helper.getItemViewType()) {
            2, 3 -> {
                convertPicOrVideo(helper, item)
            }
            1 -> {
                convertText(helper, item)
            }
            else -> convertText(helper, item)
        }
    }

    /**
     * Keeps the item, the view and the cleaned content so a tap can redraw the full text without
     * rebinding the row.
     */
    class ExpandClickSpan(val circle: CosPlayCircle, val spanBuilder: SpanBuilder, val adapter: CosPlayCircleAdapter, val view: TextView, val content: String) : ClickableSpan(){
        override fun onClick(widget: View) {
            // Setting isExpand makes later rebinds of this item skip truncation.
            circle.isExpand = true
            spanBuilder.clear()
            adapter.linkifyText(view,content,circle.dynamicId)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#587bc7")
            ds.isUnderlineText = false
        }
    }
}
