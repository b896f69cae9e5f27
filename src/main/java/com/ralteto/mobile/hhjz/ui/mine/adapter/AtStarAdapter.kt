/*
 * Binds a mixed list of notification events into RecyclerView rows, using one of thirteen view
 * types per row. The init block maps each type code to a layout, and convert sends the same code
 * to a private binder. Every binder first calls setCommon for the avatar, badges, name and time,
 * then fills its own content views. Body text is built by the shared AtStarHelper into an
 * Editable, which a binder may prefix with a "回复@name: " span or extend through appendPicture
 * before setting it. Deleted action or target content is replaced by a fixed notice and the reply
 * button is hidden; otherwise the reply button is registered so its taps reach the adapter's
 * child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.widget.AtStarPicView
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform

/**
 * Items are EventsBean entries. BaseMultiItemQuickAdapter inflates each row from the layout
 * registered for its type in init, so a new row type needs both an addItemType call and a branch
 * in convert.
 */
class AtStarAdapter(allData: List<CommentOrZanWrapper.EventsBean>) : BaseMultiItemQuickAdapter<CommentOrZanWrapper.EventsBean, BaseViewHolder>(allData) {

    companion object {
        val TYPE_MY_REPLY_PICTURE = 0 // 作品图片
        val TYPE_MY_REPLY_PICTURE_ZAN = 1
        val TYPE_MY_REPLY_ARTICLE = 2 // 作品文章
        val TYPE_MY_REPLY_CIRCLE = 3 // 圈子纯文字
        val TYPE_MY_REPLY_THEATER_IN_FORWARD = 6 // 转发剧场
        val TYPE_MY_REPLY_ARTICLE_IN_FORWARD = 7 // 转发文章
        val TYPE_MY_REPLY_PICTURE_IN_FORWARD = 8 // 转发图片
        val TYPE_MY_REPLY_VIDEO_IN_FORWARD = 9 // 转发视频

        val TYPE_MY_REPLY_COMMENT = 10 // 作品评论
        val TYPE_MY_REPLY_COMMENT_IN_COMMENT = 11 // 评论下评论
        val TYPE_MY_REPLY_THEATER_IN_DISCUSS = 12 // 剧场作品下评论
        val TYPE_MY_REPLY_THEATER_IN_COMMENT = 13 // 剧场评论下评论
        val TYPE_MY_REPLY_THEATER_IN_CHATLOG = 14 // 剧场作品下聊天记录下评论
    }

    /**
     * One helper serves all rows. Each binder passes it the target TextView, the html_text (or
     * article text) and a callback that opens a link through IntentHelper, and may then edit the
     * returned Editable.
     */
    private val atStarHelper = AtStarHelper()

    /**
     * Binds the post-with-media layout for types 0 and 1. When the action is deleted, the body
     * shows a notice and the media strip is hidden. Otherwise the HTML body is styled, and the
     * strip shows either the post's own images or a single cover image.
     */
    private fun convertPicOrVideo(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)
        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        val picLayout = holder.getView<AtStarPicView>(R.id.atStarPicView)
        // is_delete is compared with true, so a null action or null flag takes the normal branch
        // and builds content from the fields, using empty-string or zero fallbacks.
        if (bean?.action?.is_delete == true) {
            txtContent.text = "内容已被屏蔽或删除"
            picLayout.visibility = View.GONE
        } else {
            atStarHelper.addHtmlTextStyle(mContext, "", txtContent, bean?.action?.content?.html_text
                ?: "") {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            picLayout.visibility = View.VISIBLE
            // isPostPic decides both the image source and the view type. True gives content.imgs
            // shown as PIC. False wraps cover_src with its width and height (0 when missing) in a
            // single SquareImage shown as VIDEO. A null bean counts as false.
            val showAllImage = !(bean?.isPostPic() ?: false)
            val images = if (bean?.isPostPic() == true) {
                bean?.action?.content?.imgs
            } else {
                listOf(SquareItemWrapper.SquareImage(bean?.action?.content?.cover_src, bean?.action?.content?.cover_width ?: 0, bean?.action?.content?.cover_height ?: 0))
            }
            // A null imgs list is passed as an empty list, and the third argument is 82 dp
            // converted to pixels.
            picLayout.setData(images ?: arrayListOf(), if (showAllImage) AtStarPicView.ViewType.VIDEO else AtStarPicView.ViewType.PIC, DensityUtil.dpToPxApp(82f))
        }
        // setGone shows the view only when its condition is true, so the reply button is visible
        // only when is_delete is exactly false. A null action or null flag hides it as well.
        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        // A deleted row gives the reply button an empty click block instead of calling
        // addOnClickListener, which is the call that routes the tap to the adapter's child-click
        // listener.
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds the article layout for type 2: a title line, an article excerpt capped at 125
     * characters, and an optional album row.
     */
    private fun convertArticle(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        val divider = holder.getView<View>(R.id.unDisplayView)
        val mTvContent = holder.getView<TextView>(R.id.mTvContent)
        val tvAlbum = holder.getView<TextView>(R.id.tvAlbum)

        val tv_num = holder.getView<TextView>(R.id.tv_num)
        // On deletion, the notice goes into the title view and the divider is hidden. Otherwise
        // the title view is hidden when the title is null or empty.
        if (bean?.action?.is_delete == true){
            txtContent.text= "该内容已被屏蔽或删除"
            txtContent.visibility = View.VISIBLE
            divider.visibility =View.GONE
        }else{
            divider.visibility =View.VISIBLE
            txtContent.text = bean?.action?.content?.title
            txtContent.visibility = if (bean?.action?.content?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // The excerpt is built for every row, deleted or not, after getArticleContent(true) passes
        // through TextUtil2.removeConsecutiveNewlines.
        val article = TextUtil2.removeConsecutiveNewlines(bean?.getArticleContent(true))
       val editable =  atStarHelper.addHtmlTextStyle(mContext,"", mTvContent, article){
            IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
        }
        // 文章最多显示125字符，超出部分截掉，并在后追加“...”和“查看全文”
        if (editable.length > 125){
            // For a 200-character Editable, delete(125, 200) leaves 125 characters. Then "..." and
            // the 4-character "查看全文" span bring it to 132. That span's callback opens the same
            // content link as the body.
            editable.delete(125,editable.length).append("...").append(SpanBuilder().appendSpan("查看全文") {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            })
        }
        mTvContent.text = editable
        tvAlbum.text = bean?.action?.content?.navi?.title
        // post_num is formatted as text, so a count of 12 renders as "共12章".
        tv_num.text = String.format("共%s章", bean?.action?.content?.navi?.post_num)
        // The album row is visible only when navi is non-null; its title and count are set either
        // way.
        holder.setGone(R.id.m_llAlbum, bean?.action?.content?.navi!=null)
        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds the plain-text circle post for type 3. The only content is the styled html_text or,
     * when deleted, the notice plus an empty click block on other_reply_view.
     */
    private fun convertCircleTxt(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)
        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        if (bean?.action?.is_delete == true){
            txtContent.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            atStarHelper.addHtmlTextStyle(mContext, "", txtContent, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
        }
        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a comment on a post (type 10). It shows the action's comment text with an optional
     * picture link, and a card for the commented target with its image, author nick and text.
     */
    private fun convertComment(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        val imgContent = holder.getView<ImageView>(R.id.img_cover)
        val tvAtStarName = holder.getView<TextView>(R.id.tv_star_name)
        val tvStarContent = holder.getView<TextView>(R.id.tv_star_content)
        if (bean?.action?.is_delete == true){
            txtContent.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            // The picture link is appended after styling so it comes last. The Editable is set on
            // txtContent only after appendPicture has run.
            val editable = atStarHelper.addHtmlTextStyle(mContext, "",
                    txtContent, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            appendPicture(bean, editable)

            // Tapping the whole reply area opens the same link as the styled text.
            holder.getView<View>(R.id.other_reply_view)?.click { IntentHelper.handleScheme(mContext, bean?.action?.content?.link) }
            txtContent.text = editable
        }
        // The pause icon is shown only when the target's is_video is true.
        holder.setGone(R.id.iv_pause, bean?.target?.content?.is_video == true)

        val imgUrl = bean?.target?.content?.img_src
        ImageLoaderManager.withContext(mContext).loadUrl(imgUrl).setPlaceholderResId(R.drawable.goods_default).into(imgContent)
        // The nick is wrapped with a leading "@" and a trailing space; for nick "abc" the view
        // shows "@abc ".
        tvAtStarName.text = String.format("@%s ", bean?.getTargetStarNick(false))
        tvStarContent.text = String.format("%s ", bean?.target?.content?.text)
        // The target text view is hidden when the text is null or empty, and the nick view is
        // hidden when the target is deleted.
        holder.setGone(R.id.tv_star_content, !bean?.target?.content?.text.isNullOrEmpty())
        tvAtStarName.visibility = if (bean?.target?.is_delete == true) View.GONE else View.VISIBLE
        // This binder tests both flags with "== true", so a null action or target still shows the
        // reply button. The button is hidden only when either side is marked deleted.
        holder.setGone(R.id.tv_reply_click,!(bean?.target?.is_delete== true || bean?.action?.is_delete== true))
        if (bean?.target?.is_delete == true || bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a reply to another comment (type 11). It shows the action text prefixed with "回复@name:
     * ", a second line quoting the replied-to comment, and a card for second_target.
     */
    private fun convertCommentInComment(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        val tvSecondReply = holder.getView<TextView>(R.id.tv_second_reply)
        val imgContent = holder.getView<ImageView>(R.id.img_cover)
        val tvAtStarName = holder.getView<TextView>(R.id.tv_star_name)
        val tvStarContent = holder.getView<TextView>(R.id.tv_star_content)
        // Two names are used. targetName, from the replied-to comment's creator, prefixes the
        // action text. ownerName, from the root's creator, prefixes the quoted line.
        val fullTargetName = bean?.action?.reply_comment?.getCreateName()
        val fullOwnerName = bean?.root?.getCreateName()
        // Names longer than 10 characters are cut to their first 11 and suffixed with "...". A
        // 15-character name becomes 11 characters plus "...", a 10-character name is kept whole,
        // and null stays null.
        val targetName = if ((fullTargetName?.length ?: 0) > 10) fullTargetName?.subSequence(0, 11).toString() + "..." else fullTargetName
        val ownerName = if ((fullOwnerName?.length ?: 0) > 10) fullOwnerName?.subSequence(0, 11).toString() + "..." else fullOwnerName
        if (bean?.action?.is_delete == true){
            txtContent.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            val editable = atStarHelper.addHtmlTextStyle(mContext, "", txtContent, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            // The prefix is inserted at index 0 after styling, so the styled body follows
            // "回复@name: " and appendPicture's link still lands at the end. With no target name, no
            // prefix is added.
            if (!targetName.isNullOrEmpty()) {
                val spanBuilder = SpanBuilder()
                        .append("回复")
                        .appendSpan("@$targetName: ") {
                            IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
                        }
                editable.insert(0, spanBuilder)
            }
            appendPicture(bean, editable)
            txtContent.text = editable
        }
        // The quoted line depends only on reply_comment's own deletion flag, not on the action's.
        if (bean?.action?.reply_comment?.is_delete == true){
            tvSecondReply.text = "该内容已被屏蔽或删除"
        }else{
            // Both the owner-name span and the quoted-text span carry a callback that opens the
            // action content's link through IntentHelper.
            val spanBuilder = SpanBuilder()
                    .appendSpan("@$ownerName: ") {
                        IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
                    }
                    .appendSpan(bean?.action?.reply_comment?.content?.text?:"") {
                        IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
                    }
            // When the quoted comment has an image, a thumb icon and a blue, non-underlined "查看图片"
            // span are added; tapping that span opens PhotoViewDialog on the image URL.
            val url = bean?.action?.reply_comment?.content?.img_src
            if (!url.isNullOrEmpty()) {
                spanBuilder.appendImage("", VerticalImageSpan(mContext,R.drawable.icon_thumb,VerticalImageSpan.ALIGN_CENTER))
                spanBuilder.appendSpan("查看图片",object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        PhotoViewDialog(mContext,bean?.action?.reply_comment?.content?.img_src,false,true,false,false).showDialog()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#587BC7")
                        ds.isUnderlineText = false
                    }

                })
            }
            tvSecondReply.text = spanBuilder
            // ClickableSpans only react to taps through the TextView's movement method, so it is
            // set for the quoted line. The deleted branch sets plain text and leaves the movement
            // method untouched.
            tvSecondReply.movementMethod = DebouncedLinkMovementMethod.getInstance()
        }

        // The card describes second_target: its image, nick, pause icon and text.
        val imgUrl = bean?.second_target?.content?.img_src
        ImageLoaderManager.withContext(mContext).loadUrl(imgUrl).setPlaceholderResId(R.drawable.goods_default).into(imgContent)
        tvAtStarName.text = String.format("@%s ", bean?.getSecondTargetNick(false))
        tvAtStarName.visibility = if (bean?.second_target?.is_delete == true) View.GONE else View.VISIBLE
        holder.setGone(R.id.iv_pause, bean?.second_target?.content?.is_video == true)
        tvStarContent.text = String.format("%s ", bean?.second_target?.content?.text)
        holder.setGone(R.id.tv_star_content, !bean?.second_target?.content?.text.isNullOrEmpty())
        // The button is visible only when both flags are exactly false, while the branch below
        // registers it whenever neither flag is true.
        holder.setGone(R.id. tv_reply_click, bean?.second_target?.is_delete == false && bean?.action?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a comment on a theater work (type 12). It shows the styled action text with a picture
     * link, and a theater cover with a name taken from target.
     */
    private fun convertCommentInTheaterDiscuss(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val txtContent = holder.getView<TextView>(R.id.tv_other_reply)
        val imgContent = holder.getView<ImageView>(R.id.theaterCover)
        val tvStarContent = holder.getView<TextView>(R.id.theaterName)
        if (bean?.action?.is_delete == true){
            txtContent.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            // The theater binders open action.link, whereas the post binders open
            // action.content.link.
            val editable = atStarHelper.addHtmlTextStyle(mContext, "", txtContent, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            appendPicture(bean, editable)
            // other_reply_view is wired to the same action link before the text is set.
            setOnActionParentClick(holder, bean)
            // The movement method lets ClickableSpans in the Editable, such as appendPicture's
            // link, respond to taps.
            txtContent.movementMethod = DebouncedLinkMovementMethod.getInstance()
            txtContent.text = editable
        }


        val imgUrl = bean?.target?.content?.img_src
        ImageLoaderManager.withContext(mContext).loadUrl(imgUrl).setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.ic_theater_default).into(imgContent)

        // A deleted target replaces the theater name with the notice; otherwise the target's text
        // is shown, even if it is null.
        tvStarContent.text = if (bean?.target?.is_delete == true) "该内容已被屏蔽或删除" else  bean?.target?.content?.text
        holder.setGone(R.id. tv_reply_click, bean?.target?.is_delete == false && bean?.action?.is_delete == false)
        if (bean?.target?.is_delete == true || bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a reply inside a theater comment thread (type 13). It shows the action text prefixed
     * with the replied-to creator, a quoted line of that comment, and a card for second_target.
     */
    private fun convertCommentInTheaterComment(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tvSecondReply = holder.getView<TextView>(R.id.tv_second_reply)
        val theaterCover = holder.getView<ImageView>(R.id.theaterCover)
        val theaterName = holder.getView<TextView>(R.id.theaterName)

        val createName = bean?.action?.reply_comment?.getCreateName()

        // A deleted action or a deleted second_target each replace the reply text with the notice.
        if (bean?.action?.is_delete == true || bean?.second_target?.is_delete == true){
            tvOtherReply.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            val editable = atStarHelper.addHtmlTextStyle(mContext, "", tvOtherReply, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            // The "回复@name: " prefix is only coloured #587BC7 by a ForegroundColorSpan and carries
            // no click callback, unlike the prefix in the comment-in-comment binder.
            if (!createName.isNullOrEmpty()) {
                val spannable = SpanBuilder()
                        .append("回复")
                        .appendSpan("@$createName: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                editable.insert(0, spannable)
            }
            appendPicture(bean, editable)
            holder.getView<View>(R.id.other_reply_view)?.click { IntentHelper.handleScheme(mContext, bean?.action?.link) }
            tvOtherReply.text = editable
        }

        if (bean?.action?.reply_comment?.is_delete == true){
            tvSecondReply.text = "该内容已被屏蔽或删除"
        }else{
            // The quoted line reuses createName with reply_comment's text, and a null text becomes
            // an empty string.
            val spanBuilder = SpanBuilder()
                    .appendSpan("@$createName: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                    .append(bean?.action?.reply_comment?.content?.text?:"")
            tvSecondReply.text = spanBuilder
        }

        val secondTarget = bean?.second_target?.content?.img_src
        ImageLoaderManager.withContext(mContext).loadUrl(secondTarget).setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.ic_theater_default).into(theaterCover)

        // The card title is second_target's text, or the notice when it is deleted.
        theaterName.text = if (bean?.second_target?.is_delete == true) "该内容已被屏蔽或删除" else bean?.second_target?.content?.text
        holder.setGone(R.id. tv_reply_click, bean?.action?.is_delete == false && bean?.second_target?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a comment under a theater chat log (type 14). It shows the action text prefixed with
     * the target's name, a quoted line of the target's text, and second_target's nick on the
     * theater card.
     */
    private fun convertCommentInTheaterChatLog(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tvSecondReply = holder.getView<TextView>(R.id.tv_second_reply)
        val theaterCover = holder.getView<ImageView>(R.id.theaterCover)
        val theaterName = holder.getView<TextView>(R.id.theaterName)

        // The name is the target star nick when it is non-empty, else the target's creator name.
        // let runs on the nullable value, so a null nick also takes the fallback.
        val createName = bean?.getTargetStarNick(false).let {
            if (it.isNullOrEmpty()) bean?.target?.getCreateName() else bean?.getTargetStarNick(false)
        }
        // The body shows the notice when either the action or second_target is deleted. The action
        // is checked first, and both paths give other_reply_view an empty click block.
        if (bean?.action?.is_delete == true){
            tvOtherReply.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            if (bean?.second_target?.is_delete == true){
                tvOtherReply.text = "该内容已被屏蔽或删除"
                holder.getView<View>(R.id.other_reply_view).click {
                }
            }else{
                val editable = atStarHelper.addHtmlTextStyle(mContext, "", tvOtherReply, bean?.action?.content?.html_text?:"") {
                    IntentHelper.handleScheme(mContext,bean?.action?.link)
                }
                if (!createName.isNullOrEmpty()) {
                    val spannable = SpanBuilder()
                            .append("回复")
                            .appendSpan("@$createName: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                    editable.insert(0, spannable)
                }
                appendPicture(bean, editable)
                holder.getView<View>(R.id.other_reply_view)?.click { IntentHelper.handleScheme(mContext,bean?.action?.link) }
                tvOtherReply.text = editable
            }
        }

        // The quoted line follows target's deletion flag and shows target's text after the
        // coloured name.
        if (bean?.target?.is_delete == true){
            tvSecondReply.text = "该内容已被屏蔽或删除"
        }else{
            val spanBuilder = SpanBuilder()
                    .appendSpan("@$createName: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                    .append(bean?.target?.content?.text)
            tvSecondReply.text = spanBuilder
        }

        val secondTarget = bean?.second_target?.content?.img_src
        ImageLoaderManager.withContext(mContext).loadUrl(secondTarget).setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.ic_theater_default).into(theaterCover)

        // A deleted second_target also gives other_reply_view an empty click block here, after the
        // body branch may already have done so.
        if (bean?.second_target?.is_delete == true) {
            theaterName.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            // The card title is the nick from getSecondTargetNick, whereas the theater-comment
            // binder shows second_target's content text.
            theaterName.text = bean?.getSecondTargetNick(false)
        }

        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false && bean?.second_target?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds the header shared by all row types: the multi-avatar with headwear and badge, the
     * knight or creator icon, the official mark, the actor icon beside the name, the name and the
     * time. Items must be non-null, because bean!! throws NullPointerException for a null item
     * before setData runs.
     */
    private fun setCommon(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        ((holder.getView<View>(R.id.avatarParent)) as AvatarMultiView).setData(bean!!.getOtherAvatar()
                , bean.getHeadWearEntity(),bean.getDaRenIcon())
        val ivKnight = holder.getView<ImageView>(R.id.iv_knight)
        // Knight rows show one icon: icon_theater_create when the user is also the creator,
        // otherwise icon_theater_knight. Other rows hide the view, since holders are reused across
        // rows.
        if (bean.isTheaterKnight()) {
            LogUtils.logDebug("CommentAdapter", "isTheaterKnight")
            ivKnight.visibility = View.VISIBLE
            ImageLoaderManager.withContext(mContext)
                    .loadResource(if (bean.isTheaterCreator()) R.drawable.icon_theater_create else R.drawable.icon_theater_knight)
                    .into(ivKnight)
        } else {
            ivKnight.visibility = View.GONE
        }

        holder.setGone(R.id.iv_official, bean.isOfficial())

        val txtName = holder.getView<TextView>(R.id.tv_name)
        // The actor drawable gets bounds from its minimum size because setCompoundDrawables needs
        // bounds already set. The else branch clears the drawable and padding so a reused holder
        // does not keep them.
        if (bean.isUsedActor()) {
            val drawable = mContext.resources.getDrawable(R.drawable.icon_comment_actor)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            txtName.setCompoundDrawables(null, null, drawable, null)
            txtName.compoundDrawablePadding = DensityUtils.dpToPx(5f)
        } else {
            txtName.setCompoundDrawables(null, null, null, null)
            txtName.compoundDrawablePadding = DensityUtils.dpToPx(0f)
        }
        holder.setText(R.id.tv_name, bean.getOtherName())
        holder.setText(R.id.tv_time, bean.getFormatTime())

        // Taps on the delete icon and the avatar are reported to the adapter's child-click
        // listener for every row type.
        holder.addOnClickListener(R.id.iv_delete, R.id.avatarParent)
    }

    /**
     * 点击 other_reply_view 时按 action 的 link 跳转
     */
    private fun setOnActionParentClick(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        holder.getView<View>(R.id.other_reply_view)?.click { IntentHelper.handleScheme(mContext,bean?.action?.link) }
    }

    /**
     * 转发图文模板
     */
    private fun convertForwardArticle(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        // Binds a repost of an article (type 7). It shows the reposter's styled text, then either
        // the repost's display_text or the original post's author nick, title, excerpt and album.
        setCommon(holder, bean)

        val tv_other_reply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_star_name = holder.getView<TextView>(R.id.tv_forward_nick)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_star_content = holder.getView<TextView>(R.id.tv_forward_content)
        val m_llAlbum = holder.getView<View>(R.id.m_llAlbum)
        val tvAlbum = holder.getView<TextView>(R.id.tvAlbum)
        val tv_num = holder.getView<TextView>(R.id.tv_num)

        if (bean?.action?.is_delete == true){
            tv_other_reply.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            atStarHelper.addHtmlTextStyle(mContext, "", tv_other_reply, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
        }
        val reprintInfo = bean?.action?.content?.reprint_info
        // When display is true, display_text goes into the title view and the nick, excerpt and
        // album views are hidden. Otherwise those views are filled from post_info.
        if (reprintInfo?.display == true){
            tv_star_content.visibility =View.GONE
            tv_star_name.visibility =View.GONE
            m_llAlbum.visibility =View.GONE
            tv_title.text = bean?.action?.content?.reprint_info?.display_text
        }else{
            tv_star_content.visibility =View.VISIBLE
            tv_star_name.visibility =View.VISIBLE
            m_llAlbum.visibility =View.VISIBLE
            tv_star_name.text = "@${reprintInfo?.post_info?.creator_info?.nick}"
            tv_title.text = reprintInfo?.post_info?.content?.title
            tv_star_content.text = reprintInfo?.post_info?.content?.getArticleContent(false)
        }

        tvAlbum.text = reprintInfo?.post_info?.navi?.title
        tv_num.text = String.format("共%s章",reprintInfo?.post_info?.navi?.post_num)
        // This runs after the display branch, so the album row shows only when display is not
        // true and navi is non-null.
        holder.setGone(R.id.m_llAlbum, reprintInfo?.display != true && reprintInfo?.post_info?.navi!=null)
        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * 转发剧场模板
     */
    private fun convertForwardTheater(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        // Binds a repost of a theater (type 6). It shows the reposter's text with a picture link,
        // then either display_text in place of the theater or the theater's name and actor list.
        setCommon(holder, bean)

        val tv_other_reply = holder.getView<TextView>(R.id.tv_other_reply)
        val iv_name = holder.getView<ImageView>(R.id.theaterCover)
        val tv_name = holder.getView<TextView>(R.id.theaterName)
        val tv_character = holder.getView<TextView>(R.id.theaterActors)

        if (bean?.action?.is_delete == true){
            tv_other_reply.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            val editable = atStarHelper.addHtmlTextStyle(mContext, "", tv_other_reply,bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            appendPicture(bean, editable)
            holder.getView<View>(R.id.other_reply_view)?.click { IntentHelper.handleScheme(mContext, bean?.action?.link) }
            tv_other_reply.text = editable
        }

        val reprintInfo = bean?.action?.content?.reprint_info
        if (reprintInfo?.display == true){
            tv_character.visibility = View.GONE
            tv_name.text = reprintInfo.display_text
        }else{
            tv_character.visibility = View.VISIBLE
            tv_name.text = reprintInfo?.theater_info?.theater_name
            tv_character.text = reprintInfo?.theater_info?.getActors()
        }
        // The cover is loaded from theater_info whether or not display is true.
        ImageLoaderManager.withContext(mContext).loadUrl(bean?.action?.content?.reprint_info?.theater_info?.cover_img).setTransformation(GlideCircleTransform()).setPlaceholderResId(R.drawable.ic_theater_default).into(iv_name)

        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Binds a repost of a picture or video post (types 8 and 9). It shows the reposter's text and
     * the author nick, then either display_text with no media or the censored text with media.
     */
    private fun convertForWardPicOrVideo(holder: BaseViewHolder, bean: CommentOrZanWrapper.EventsBean?) {
        setCommon(holder, bean)

        val tv_other_reply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_star_name = holder.getView<TextView>(R.id.tv_forward_nick)
        val tv_star_content = holder.getView<TextView>(R.id.tv_forward_content)
        val pic_layout = holder.getView<AtStarPicView>(R.id.atStarPicView)
        if (bean?.action?.is_delete == true){
            tv_other_reply.text = "该内容已被屏蔽或删除"
            holder.getView<View>(R.id.other_reply_view).click {
            }
        }else{
            atStarHelper.addHtmlTextStyle(mContext, "",tv_other_reply, bean?.action?.content?.html_text?:"") {
                IntentHelper.handleScheme(mContext,bean?.action?.link)
            }
        }
        // The nick is set before the display check, so it appears in both branches.
        tv_star_name.text = "@${bean?.action?.content?.reprint_info?.post_info?.creator_info?.nick}"
        if (bean?.action?.content?.reprint_info?.display == true){
            pic_layout.visibility = View.GONE
            tv_star_content.text = bean?.action?.content?.reprint_info?.display_text
        }else{
            pic_layout.visibility =View.VISIBLE
            tv_star_content.text = bean?.action?.content?.reprint_info?.post_info?.censor_content?.text
            // When isReprintPic is true, censor_content.imgs are shown as PIC. When it is false,
            // the original content's cover_src and size (0 when missing) are wrapped as one VIDEO
            // image.
            val isPicture = bean?.isReprintPic()?: false
            val images = if (isPicture) {
                bean?.action?.content?.reprint_info?.post_info?.censor_content?.imgs
            } else {
                listOf(SquareItemWrapper.SquareImage(bean?.action?.content?.reprint_info?.post_info?.content?.cover_src,bean?.action?.content?.reprint_info?.post_info?.content?.cover_width?:0,bean?.action?.content?.reprint_info?.post_info?.content?.cover_height?:0))
            }
            pic_layout.setData(images ?: arrayListOf(), if (isPicture) AtStarPicView.ViewType.PIC else AtStarPicView.ViewType.VIDEO, DensityUtil.dpToPxApp(82f))
        }
        holder.setGone(R.id.tv_reply_click,bean?.action?.is_delete== false)
        if (bean?.action?.is_delete == true){
            holder.getView<View>(R.id.tv_reply_click).click {
            }
        }else{
            holder.addOnClickListener(R.id.tv_reply_click)
        }
    }

    /**
     * Appends a thumb icon and a "查看图片" link to the end of the given Editable when the action
     * content has an image URL. With a null or empty URL, the Editable is left unchanged.
     */
    private fun appendPicture(bean: CommentOrZanWrapper.EventsBean?, spannableStringBuilder: Editable) {
        if (!bean?.action?.content?.img_src.isNullOrEmpty()) {
            val spannableBuilder = SpanBuilder()
                    .appendImage(
                            "",
                            VerticalImageSpan(
                                    mContext,
                                    R.drawable.icon_thumb,
                                    VerticalImageSpan.ALIGN_CENTER
                            )
                    )
                    .appendSpan("查看图片",
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // img_src is read when the span is tapped, not when it is
                                    // built.
                                    PhotoViewDialog(mContext, bean?.action?.content?.img_src, false, true, false, false).showDialog()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // #587BC7 is the same colour used for the name prefixes, and
                                    // the underline is switched off after the default
                                    // ClickableSpan styling has been applied.
                                    ds.color = Color.parseColor("#587BC7")
                                    ds.isUnderlineText = false
                                }
                            })
            spannableStringBuilder.append(spannableBuilder)
        }
    }

    /**
     * Registers one layout per type code, and convert must handle the same codes. Codes 0 and 1
     * share item_notice_post_pic, and codes 8 and 9 share item_notice_forword_pic; each pair also
     * shares a binder.
     */
    init {
        addItemType(TYPE_MY_REPLY_PICTURE, R.layout.item_notice_post_pic)
        addItemType(TYPE_MY_REPLY_PICTURE_ZAN, R.layout.item_notice_post_pic)
        addItemType(TYPE_MY_REPLY_ARTICLE, R.layout.item_notice_post_article)
        addItemType(TYPE_MY_REPLY_CIRCLE, R.layout.item_notice_post_text)
        addItemType(TYPE_MY_REPLY_THEATER_IN_FORWARD, R.layout.item_notice_theater_in_forward)
        addItemType(TYPE_MY_REPLY_ARTICLE_IN_FORWARD, R.layout.item_notice_forword_article)
        addItemType(TYPE_MY_REPLY_PICTURE_IN_FORWARD, R.layout.item_notice_forword_pic)
        addItemType(TYPE_MY_REPLY_VIDEO_IN_FORWARD, R.layout.item_notice_forword_pic)
        addItemType(TYPE_MY_REPLY_COMMENT, R.layout.item_notice_post_comment)
        addItemType(TYPE_MY_REPLY_COMMENT_IN_COMMENT, R.layout.item_notice_post_comment_in_comment)

        addItemType(TYPE_MY_REPLY_THEATER_IN_DISCUSS, R.layout.item_notice_theater_in_discuss)
        addItemType(TYPE_MY_REPLY_THEATER_IN_COMMENT, R.layout.item_notice_theater_comment_in_comment)
        addItemType(TYPE_MY_REPLY_THEATER_IN_CHATLOG, R.layout.item_notice_theater_comment_in_chatlog)
    }

    /**
     * helper.itemViewType is the type the adapter picked for this row, so the layout inflated from
     * init and the binder chosen here match for every registered code. A type without a branch
     * leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: CommentOrZanWrapper.EventsBean?) {
        when (helper.itemViewType) {
            TYPE_MY_REPLY_PICTURE -> { convertPicOrVideo(helper, item) }
            TYPE_MY_REPLY_PICTURE_ZAN -> { convertPicOrVideo(helper, item) }
            TYPE_MY_REPLY_ARTICLE -> { convertArticle(helper, item) }
            TYPE_MY_REPLY_CIRCLE -> { convertCircleTxt(helper, item) }

            TYPE_MY_REPLY_THEATER_IN_FORWARD -> { convertForwardTheater(helper, item) }
            TYPE_MY_REPLY_ARTICLE_IN_FORWARD -> { convertForwardArticle(helper, item) }
            TYPE_MY_REPLY_PICTURE_IN_FORWARD -> { convertForWardPicOrVideo(helper, item) }
            TYPE_MY_REPLY_VIDEO_IN_FORWARD -> { convertForWardPicOrVideo(helper, item) }

            TYPE_MY_REPLY_COMMENT -> { convertComment(helper, item) }
            TYPE_MY_REPLY_COMMENT_IN_COMMENT -> { convertCommentInComment(helper, item) }
            TYPE_MY_REPLY_THEATER_IN_DISCUSS -> { convertCommentInTheaterDiscuss(helper, item) }
            TYPE_MY_REPLY_THEATER_IN_COMMENT -> { convertCommentInTheaterComment(helper, item) }
            TYPE_MY_REPLY_THEATER_IN_CHATLOG -> { convertCommentInTheaterChatLog(helper, item) }
        }
    }

}
