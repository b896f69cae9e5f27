/*
 * Binds heart, like and comment notification events to list rows. Each row shows the other user's
 * avatar and badges, a line describing the action, the current user's reply or the target text as
 * clickable spans, and a card previewing the original content. convert picks the row's layout from
 * actionType. setReplySpans builds the reply text and attaches a DeletableLinkSpan, which reaches
 * back through hostContext when tapped. Rows are recycled, so each branch sets visibility, padding
 * and background itself rather than relying on what an earlier bind left behind.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.TextEllipsizeUtils
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod

/**
 * Every row uses the single item_comment layout; a null list is accepted and handed straight to
 * the base adapter.
 */
class BeatsAdapter(data: List<CommentOrZanWrapper.EventsBean>?) : BaseQuickAdapter<CommentOrZanWrapper.EventsBean, BaseViewHolder>(R.layout.item_comment, data) {

    /** 供 [DeletableLinkSpan] 获取适配器的上下文 */
    val hostContext: Context
        get() = mContext

    /**
     * Runs on every bind of a row. It fills the shared header and reply text first, then lets the
     * actionType branch adjust the card, the reply view and the padding, and finally registers the
     * child-click targets.
     */
    override fun convert(helper: BaseViewHolder, item: CommentOrZanWrapper.EventsBean) {
        helper.getView<AvatarMultiView>(R.id.avatarParent)
            .setData(item.otherAvatar, item.getHeadWearEntity(), item.daRenIcon)
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the user is not a
        // knight.
        val ivKnightView = helper.getView<ImageView>(R.id.iv_knight)
        if (item.isTheaterKnight) {
            ivKnightView.visibility = View.VISIBLE
            // The creator icon is only chosen inside the knight branch, so a creator who is not
            // also a knight gets no badge.
            ImageLoaderManager.withContext(mContext)
                    .loadResource(if (item.isTheaterCreator) R.drawable.icon_theater_create else R.drawable.icon_theater_knight)
                    .into(ivKnightView)
        } else {
            ivKnightView.visibility = View.INVISIBLE
        }
        // setGone(id, visible) shows the view when the flag is true and removes it from the layout
        // when false, so the reply-click view is always hidden here.
        helper.setGone(R.id.iv_official, item.isOfficial)
        helper.setGone(R.id.tv_reply_click, false)
        helper.setText(R.id.tv_user_name, item.otherName)
        helper.setText(R.id.tv_time, item.formatTime)

        // Example: a like on a comment item reads "心动了你的内容", a like on anything else reads
        // "心动了这条评论", and non-like events read "心动了这条语料". The dynamic_like branch later overwrites
        // this text.
        helper.setText(R.id.tv_other_reply, if (item.isZAN) {
            if (item.isCommentItem)
                "心动了你的内容" else "心动了这条评论"
        } else
            "心动了这条语料")

        val myReplyView = helper.getView<TextView>(R.id.tv_my_reply)
        val name = item.myName
        val myReplyBuilder = SpanBuilder()
        // Width left for two lines of reply text after the screen margins, the avatar and padding.
        // Example: on a 1080 px wide screen at density 3 this is 1080 − 108 − 120 − 72 = 780 px.
        val allowWidth = ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(18f) * 2 - DensityUtils.dp2px(40f) - DensityUtils.dp2px(
                12f) * 2
        // When the user's own reply is gone, the bracketed target text is fitted after the name
        // prefix. The ellipsized result takes the coloured-name slot, and no image link is added.
        if (item.isMyReplyDeleted) {
            val replyContent = "[${item.targetContent}]"
            val showTarget = TextEllipsizeUtils()
                    .ellipsizeWithPrefix(myReplyView, allowWidth, name, replyContent, 2)
            setReplySpans(myReplyBuilder, showTarget, replyContent, "", item)
        } else {
            // When the target has an image, room is reserved for the "  查看图片" suffix so the image
            // link that setReplySpans appends still fits within two lines.
            val contentText = if (TextUtils.isEmpty(item.targetTextImage)) {
                TextEllipsizeUtils().ellipsizeMiddle(myReplyView, allowWidth, name, item.myReplyText,
                        "", 2)
            } else {
                TextEllipsizeUtils().ellipsizeMiddle(myReplyView, allowWidth, name, item.myReplyText,
                        "  查看图片", 2)
            }
            setReplySpans(myReplyBuilder, name, contentText, item.targetTextImage, item)
        }
        myReplyView.text = myReplyBuilder
        //点击链接
        myReplyView.movementMethod = DebouncedLinkMovementMethod.getInstance()
        val replyParent = helper.getView<LinearLayout>(R.id.my_reply_parent)
        when (item.actionType) {
            //心动
            "heartbeat" -> {
                // Heart events hide the preview card and replace the spans built above with the
                // action content cut to 13 characters; the bottom padding is 1 px.
                helper.setGone(R.id.cardView, false)
                helper.setGone(R.id.tv_reply_click, false)
                helper.setGone(R.id.tv_my_reply, true)
                val replyText = CjkTextUtils.ellipsize(item.action.content.content, 13, true)
                helper.setText(R.id.tv_my_reply, replyText)
                val padding = DensityUtils.dp2px(12f)
                replyParent.setPadding(padding, padding, padding, 1)
            }
            //赞
            "zan" -> {
                helper.setGone(R.id.cardView, true)
                helper.setGone(R.id.tv_reply_click, false)
                helper.setBackgroundColor(R.id.rl_origin_content, Color.parseColor("#f2f4f7"))
                helper.setGone(R.id.mask_view, item.isVideoContent())
                // A like on a comment item previews the liked target itself and hides the reply
                // line. Other likes show the reply and preview the second-level target instead.
                if (item.isCommentItem) {
                    helper.setGone(R.id.tv_my_reply, false)
                    val padding = DensityUtils.dp2px(0f)
                    replyParent.setPadding(padding, padding, padding, padding)
                    ImageLoaderManager.withContext(mContext)
                            .asBitmap()
                            .setUrl(item.target.getContentImg())
                            .setErrorResId(R.drawable.goods_default)
                            .into(helper.getView(R.id.img_chatlog))
                    helper.setText(R.id.tv_chatlog, item.target.content.text)
                    helper.setText(R.id.tv_star_name, item.getTargetStarNick(false))
                } else {
                    val padding = DensityUtils.dp2px(5f)
                    replyParent.setPadding(padding, padding, padding, padding)
                    helper.setGone(R.id.tv_my_reply, true)
                    ImageLoaderManager.withContext(mContext)
                            .asBitmap()
                            .setUrl(item.getSecondTargetImage())
                            .setErrorResId(R.drawable.goods_default)
                            .into(helper.getView(R.id.img_chatlog))
                    helper.setText(R.id.tv_chatlog, item.getSecondTargetText())
                    helper.setText(R.id.tv_star_name, item.getSecondTargetName())
                }
            }
            //dynamic_like
            "dynamic_like" -> {
                helper.setGone(R.id.cardView, true)
                helper.setGone(R.id.tv_reply_click, false)
                helper.setBackgroundColor(R.id.rl_origin_content, Color.parseColor("#f2f4f7"))
                // A null target counts as not-video here.
                helper.setGone(R.id.mask_view, item.target?.is_video == true)
                helper.setGone(R.id.tv_my_reply, false)
                val padding = DensityUtils.dp2px(0f)
                replyParent.setPadding(padding, padding, padding, padding)
                // 已被删除时替换展示内容
                if (item.target.is_delete) {
                    // These writes change the bean held in the adapter's data, so every later bind
                    // of this item also shows the replacement text with an empty nick and image.
                    item.target.content.text = "该内容已被屏蔽或删除"
                    item.target.creator_info?.nick = ""
                    item.target.content.img_src = ""
                }
                ImageLoaderManager.withContext(mContext)
                        .asBitmap()
                        .setUrl(item.target.getContentImg())
                        .setErrorResId(R.drawable.goods_default)
                        .into(helper.getView(R.id.img_chatlog))
                helper.setText(R.id.tv_chatlog, item.target.content.text)
                helper.setText(R.id.tv_star_name, "@" + item.target.getCreateName())
                // Replaces the fixed action phrase set earlier with the action's own content; a
                // null action or content yields null text.
                helper.setText(R.id.tv_other_reply, item.action?.content?.content)
            }
            else -> {
                // All other action types show both the card and the reply line, using the rounded
                // gray drawable as the background instead of a flat colour.
                helper.setGone(R.id.cardView, true)
                helper.setGone(R.id.tv_my_reply, true)
                helper.setBackgroundRes(R.id.rl_origin_content, R.drawable.shape_corner_10_gray)
                replyParent.setPadding(0, 0, 0, 0)
                helper.setGone(R.id.mask_view, item.isVideoContent())
                ImageLoaderManager.withContext(mContext)
                        .asBitmap()
                        .setUrl(item.getTargetImage(!item.isPost))
                        .setErrorResId(R.drawable.goods_default)
                        .into(helper.getView(R.id.img_chatlog))
                helper.setText(R.id.tv_chatlog, item.targetContent)
                helper.setText(R.id.tv_star_name, item.targetName)
            }
        }

        // 注册子 view 点击事件
        helper.addOnClickListener(R.id.other_reply_parent)
        // Child clicks are reported through the base adapter's item-child-click listener, keyed by
        // these view ids.
        helper.addOnClickListener(R.id.tv_my_reply)
        helper.addOnClickListener(R.id.rl_origin_content)
        // Clearing the listeners in the else branch matters because a recycled row may still carry
        // the listeners registered while it showed a non-actor item.
        if (!item.isUsedActor) { //未使用马甲时才注册点击
            helper.addOnClickListener(2131297121, 2131298776)
        } else {
            helper.getView<View>(2131297121).setOnClickListener(null)
            helper.getView<View>(2131298776).setOnClickListener(null)
        }
    }

    /**
     * Appends the name with a blue colour span plus the link span, then the content with the same
     * DeletableLinkSpan instance, so tapping either part runs the same delete check and link. An
     * optional image link follows.
     */
    fun setReplySpans(spanBuilder: SpanBuilder, name: String?, content: String?,
                                                     imageUrl: String?, item: CommentOrZanWrapper.EventsBean) {
        val deletableLinkSpan = DeletableLinkSpan(item, this)
        spanBuilder.appendSpans(name, deletableLinkSpan,
                ForegroundColorSpan(Color.parseColor("#578af5")))
                .appendSpan(content, deletableLinkSpan)
        // Both an empty string and null skip the image link, so the deleted-reply path and items
        // without an image end after the content.
        if (!TextUtils.isEmpty(imageUrl)) {
            spanBuilder.appendImage("", VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan("查看图片", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PhotoViewDialog(mContext, imageUrl, false, true, false, false).showDialog()
                        }

                        // Draws the image link in blue without the default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#578af5")
                            ds.isUnderlineText = false
                        }
                    })
        }
    }
}
