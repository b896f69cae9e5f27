/*
 * Binds a feed of SquareItem posts to row layouts chosen by each item's type number, and wires
 * taps in each row to profile pages, post details, theater chapters or comment callbacks. convert
 * picks one method per type. Each of those methods first calls setCommon, which fills the shared
 * part of the row: avatar, nickname, identity tag, collapsible body text, time, status label, up
 * to three inline comments and the reply and like counts. It then fills the area for its own type:
 * article, pictures or video, or reprinted theater. Reprinted content shows either a compact
 * notice or a full preview, depending on the item's display flags. Comment taps leave the adapter
 * only through the optional onCommentClickListener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher
import com.ralteto.mobile.hhjz.theater.audio.TheaterChapterSkipHelper
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator
import com.ralteto.mobile.hhjz.ui.square.activity.DDCirclePostDetailActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.square.widget.SquareItemPicView
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.TextEllipsizeUtils
import com.ralteto.mobile.hhjz.utils.TextUtil2
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod
import kotlin.math.min

class FriendCircleAdapter(data: MutableList<SquareItemWrapper.SquareItem>) :
    BaseMultiItemQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder>(data) {


    companion object {
        const val PADDING_LEFT = 15f
    }

    /**
     * Callbacks for the inline comment rows: a tap on a comment's text or its image link reports
     * that comment, and the "load more" row reports the whole post.
     */
    interface OnCommentClickListener{
        fun onCommentItemClick(item: SquareItemWrapper.SquareItem, childCommentBean: TheaterCommentEntity)
        fun onCommentMoreClick(item: SquareItemWrapper.SquareItem)
    }

    /**
     * The type numbers registered here must match the branches in convert. Types 5 and 7 share the
     * text layout, and types 0 and 1 share the picture layout.
     */
    init {
        addItemType(5, R.layout.item_friend_circle_text)
        addItemType(1, R.layout.item_friend_circle_picture)
        addItemType(0, R.layout.item_friend_circle_picture)
        addItemType(6, R.layout.item_friend_circle_theater)
        addItemType(2, R.layout.item_friend_circle_article)
        addItemType(7, R.layout.item_friend_circle_text)
    }

    /**
     * Called only through safe calls, so while it is null, taps on comment text, image links and
     * the load-more row do nothing.
     */
    var onCommentClickListener: OnCommentClickListener? =null

    /**
     * One helper instance is shared by every row this adapter binds.
     */
    private val atStarHelper = AtStarHelper()
    /**
     * Fills the views every layout shares. Each per-type converter calls it first. Because holders
     * are recycled, every branch here writes each view's text or visibility again, so no value
     * from a previously bound item survives.
     */
    private fun setCommon(holder: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        val mAvatarMultiView = holder.getView<AvatarMultiView>(R.id.avatarView)
        val mTvNick = holder.getView<TextView>(R.id.tv_nick)
        val mShadowLayout = holder.getView<ShadowLayout>(R.id.tv_identity_tag_container)
        val mTvIdentity = holder.getView<TextView>(R.id.tv_identity)
        val mTvContent = holder.getView<TextView>(R.id.tv_content)


        val mTvTime = holder.getView<TextView>(R.id.tv_time)
        val mTvStatus = holder.getView<TextView>(R.id.tv_status)
        val mCommentContainer = holder.getView<LinearLayout>(R.id.comment_container)
        val mTvReplyCount = holder.getView<TextView>(R.id.tv_reply_count)
        val mCbZan = holder.getView<CheckBox>(R.id.cb_zan)


        //头像相关
        val liveInfo = item.creator_info.live_streaming_info
        // The live animation is passed only when the creator is live (live_status 1).
        // isLiveLogical is false only when live info exists with live_id 0, so that case never
        // animates even while live_status is 1.
        val isLive = liveInfo != null && liveInfo.live_status == 1
        val isLiveLogical = !(liveInfo != null && liveInfo.live_id == 0)
        val liveAnimFile: String? = if (isLive && isLiveLogical) {
            "svga/live_broadcasting.svga"
        } else {
            null
        }

        val userIdentity = item.user_identity
        // With no identity, the row shows the creator's avatar, pendant, expert icon and live
        // animation. With identity type 1 or 2, it shows only the identity's icon and nickname
        // plus a coloured tag.
        if (userIdentity == null) {
            val creatorInfo = item.creator_info
            mAvatarMultiView.setData(
                creatorInfo?.headimage,
                creatorInfo?.avatar_pendant,
                item.getDaRenIcon(),
                liveAnimFile ?: ""
            )
            mTvNick.text = creatorInfo?.nick
            // INVISIBLE rather than GONE, so the tag keeps its space and the header layout does
            // not shift between rows with and without a tag.
            mShadowLayout.visibility = View.INVISIBLE
        } else {
            val headerIcon: String = userIdentity.component1()
            val nick: String = userIdentity.component3()
            val type: Int = userIdentity.component4()
            // Only identity types 1 and 2 get a tag. Any other type falls back to the creator's
            // own avatar and nick, the same as having no identity.
            when (type) {
                1 -> {
                    mTvIdentity.text = "OC"
                    mShadowLayout.setLayoutBackground(Color.parseColor("#cce3faef"))
                    mTvIdentity.setTextColor(Color.parseColor("#ee4CC58B"))
                    mAvatarMultiView.setData(headerIcon, "", "")
                    mTvNick.text = nick
                    mShadowLayout.visibility = View.VISIBLE
                }
                2 -> {
                    mTvIdentity.text = "语C"
                    mShadowLayout.setLayoutBackground(Color.parseColor("#ccE3F8FA"))
                    mTvIdentity.setTextColor(Color.parseColor("#ee5BB0BA"))
                    mAvatarMultiView.setData(headerIcon, "", "")
                    mTvNick.text = nick
                    mShadowLayout.visibility = View.VISIBLE
                }
                else -> {
                    val creatorInfo = item.creator_info
                    mAvatarMultiView.setData(
                        creatorInfo?.headimage,
                        creatorInfo?.avatar_pendant,
                        item.getDaRenIcon(),
                        liveAnimFile ?: ""
                    )
                    mTvNick.text = creatorInfo?.nick
                    mShadowLayout.visibility = View.INVISIBLE
                }
            }
        }

        if (mTvContent != null) {
           // Prefers the HTML text and falls back to the plain text when the HTML is null or
           // empty.
           var htmlText =   if (item.content?.getHtml_text().isNullOrEmpty()){
                item.content?.text
            }else{
                item.content?.getHtml_text()
            }

            // Collapses runs of blank lines before styling, so both the expanded and the truncated
            // display start from the same string.
            htmlText = TextUtil2.removeConsecutiveNewlines(htmlText)

            // An expanded item renders its full styled text. The helper's click callback opens the
            // post detail when the body is tapped.
            if (item.isExpand){
                //展开全部 直接展示所有内容
                mTvContent.text = htmlText
                atStarHelper.addHtmlTextStyle(mContext, "",mTvContent, htmlText) {
                    openItemDetail(item)
                }

            }else{
                val text = atStarHelper.addHtmlTextStyle(mContext, "",mTvContent, htmlText) {
                    openItemDetail(item)
                }

                // Collapsed text is cut only when its trimmed length exceeds 60. For example, a
                // 75-character body keeps its first 60 characters and gets "..." plus the "展开"
                // link appended. A 50-character body is shown whole with no link.
                val ellipsize = text.trim().length > 60
                if (ellipsize){
                    text.delete(60, text.length)
                    val result = SpanBuilder()
                    result.append("...").appendSpan("展开", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Setting isExpand on the item makes the next bind take the expanded
                            // branch. The text is then restyled in full from the same htmlText
                            // captured here.
                            item.isExpand = true
                            result.clear()
                            atStarHelper.addHtmlTextStyle(mContext, "",mTvContent, htmlText) {
                                openItemDetail(item)
                            }
                        }

                        // Replaces ClickableSpan's default link colour and underline with a fixed
                        // colour and no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#587bc7")
                            ds.isUnderlineText = false
                        }
                    })
                    text.append(result)
                    mTvContent.text = text
                }
            }


            // Visibility is checked on the plain content.text, not on the HTML text used for
            // display.
            mTvContent.visibility = if (TextUtils.isEmpty(item.content?.text)) View.GONE else View.VISIBLE
        }




        // ctime is multiplied by 1000 to turn seconds into milliseconds. The Long literal keeps
        // the product in Long arithmetic.
        mTvTime.text = TimeUtil.getSquareFormatTime(item.ctime * 1000L)
        // Branch order matters. Square items with identity id 0 or a user identity are labelled
        // "来自社区" before the ownership test is tried. Owned friend-circle posts, or owned posts
        // under a cos identity, get "删除". Everything else is blanked, so a recycled label is
        // cleared.
        if (item.isFromSquare() && item.user_identity!=null &&item.user_identity.identityId==0){
            mTvStatus.text = "来自社区"
        }
        else if (item.isFromSquare() && item.user_identity!=null && item.user_identity.isUser()){
            mTvStatus.text = "来自社区"
        }else if ((item.isFromFriendCircle() && item.isMine()) || (item.isMine() &&  item.user_identity?.isCos() == true)){
            mTvStatus.text = "删除"
        }else{
            mTvStatus.text = ""
        }


        //回复内容
        if (item.comments != null && item.comments!!.size > 0) {
            val commentList = item.comments
            mCommentContainer.visibility = View.VISIBLE
            // Old comment rows are removed first, because the container belongs to a recycled
            // holder and would otherwise keep the previous item's rows.
            mCommentContainer.removeAllViews()
            // At most three comments are shown, however many the list holds.
            for (i in 0 until min(commentList!!.size, 3)) {
                val childCommentBean: TheaterCommentEntity =  commentList[i]
                addChildCommentView(item,childCommentBean, mCommentContainer)
            }
            //查看全部回复
            if (item.reply_num > 3) {
                addLoadMoreView(item,mCommentContainer)
            }
        } else {
            mCommentContainer.visibility = View.GONE
        }

            // The counts are formatted by CountFormatter, with an empty string as the default it
            // may fall back to, and the like box is set from the item's zan flag.
            mTvReplyCount.text = CountFormatter.formatCountOrDefault(item.reply_num, "")
            mCbZan.text = CountFormatter.formatCountOrDefault(item.zan_num, "")
            mCbZan.isChecked = item.zan


        // Registers these child views with the adapter's item-child click listener, so taps on the
        // avatar, nick, more button, status label, reply count and like box are handled by whoever
        // set that listener.
        holder.addOnClickListener(
            R.id.avatarView,
            R.id.tv_nick,
            R.id.img_more,
            R.id.tv_status,
            R.id.tv_reply_count,
            R.id.cb_zan
        )
    }

    /**
     * Inflates one inline comment row and adds it to group at once. Its text is filled in later,
     * in a posted runnable, after the container has been laid out.
     */
    private fun addChildCommentView(item: SquareItemWrapper.SquareItem, entity: TheaterCommentEntity,group: ViewGroup) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, group, false)
        val commentView = view.findViewById<TextView>(R.id.tv_text)
        val statusImage = view.findViewById<ImageView>(R.id.iv_pic)

        //查看自己的评论 name就取自己评论的名字
        var mySelfName: String? = if (entity.user_identity?.isCos() == true) entity.user_identity?.identityNickName else entity.getNick()
        // Cos identities use the identity nickname, and everyone else uses the commenter's nick.
        // Names longer than 12 characters are cut to 12 and followed by "...". The replied-to name
        // below follows the same rule.
        if (!TextUtils.isEmpty(mySelfName) && mySelfName!!.length > 12) {
            mySelfName = mySelfName.substring(0, 12) + "..."
        }
        //回复的那条评论的相关name
        val replyCommentBean: TheaterCommentEntity? = entity.replyCommentBean
        var beReplyName: String? = if (replyCommentBean?.user_identity?.isCos() == true) replyCommentBean?.user_identity?.identityNickName else replyCommentBean?.getNick()
        if (!beReplyName.isNullOrEmpty() && beReplyName!!.length > 12) {
            beReplyName = beReplyName.substring(0, 12) + "..."
        }

        // With a replied-to name, the label reads like "Alice回复@Bob". Without one, it is just the
        // commenter's name.
        var fullName =  if (TextUtils.isEmpty(beReplyName)) {
            //没有回复到某个人还是用自己的名字
            mySelfName
        } else {
            "${mySelfName}回复@$beReplyName"
        }
        val selfComment = entity.getContent()

        // The comment body is cut to 20 characters plus "..." before the width-based ellipsizing
        // in buildChildCommentSpans runs.
        val text = if (selfComment.length > 20) {
            selfComment.substring(0, 20) + "..."
        } else {
            selfComment
        }

        // Posted to the container, so the span building runs after layout, when parent.width holds
        // a measured value instead of 0.
        group.post {
            buildChildCommentSpans(
                entity,
                this@FriendCircleAdapter,
                text,
                commentView,
                group,
                fullName,
                item
            )
        }


        // The row's status image is collapsed to zero size with no margin and hidden, so it takes
        // no room in these rows.
        val layoutParams = statusImage.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = 0
        layoutParams.height = 0
        layoutParams.leftMargin = 0
        statusImage.layoutParams = layoutParams
        statusImage.visibility = View.GONE
        group.addView(view)

    }


    /**
     * 构建好展示的 name text 同时添加上ClickableSpan
     */
    private fun buildChildCommentSpans(
        childCommentBean: TheaterCommentEntity,
        context: FriendCircleAdapter,
        content: String,
        view: TextView,
        parent: ViewGroup,
        nick: String?,
        item: SquareItemWrapper.SquareItem,
    ) {
        // A comment counts as having an image when getContentImage returns a non-empty value. It
        // then gets the thumb icon and the " 查看图片" link.
        val hasImage = !TextUtils.isEmpty(childCommentBean.getContentImage())
        val drawable = context.mContext.resources.getDrawable(R.drawable.icon_thumb)
        // The width available to the text is the container's width minus its horizontal padding
        // and the thumb icon's intrinsic width. The ellipsizer measures against this width.
        val maxWidth =   parent.width - parent.paddingLeft - parent.paddingRight  -  (drawable.intrinsicWidth)
        // The "nick:" prefix and the image suffix are passed so that the middle-ellipsized comment
        // leaves room for both.
        val comment = TextEllipsizeUtils().ellipsizeMiddle(
            view,
            maxWidth,
            "${nick}:",
            content,
            if (hasImage) " 查看图片" else "",
            2
        )


        val builder = SpanBuilder()
            .appendSpans(nick, ForegroundColorSpan(Color.parseColor("#578af5")), object :
                ClickableSpan() {
                // Nick taps route by identity. For a cos identity, identityType 0 opens the square
                // main page, 1 opens the OC page and 2 opens the other cosplay page. A null type
                // becomes -1 and matches no branch, so nothing opens. Non-cos commenters open the
                // square main page with creatorId and snuid, or an empty snuid.
                override fun onClick(widget: View) {

                    when {
                        childCommentBean.user_identity?.isCos() == true -> {
                            when (childCommentBean.user_identity?.identityType ?: -1) {
                                0 -> {
                                    SquareMainPageActivity.start(context.mContext,  childCommentBean.creatorId, childCommentBean.creatorInfo?.snuid ?: "")
                                }
                                1 -> {
                                    OCosplayMainPageActivity.routeActivity(context.mContext, childCommentBean.user_identity!!.strIdentityId)
                                }
                                2 -> {
                                    YCosplayMainPageActivity.routeActivity(
                                        context.mContext,
                                        childCommentBean.user_identity!!.strIdentityId
                                    )
                                }
                            }
                        }
                        else -> {
                            SquareMainPageActivity.start(context.mContext, childCommentBean.creatorId, childCommentBean.creatorInfo?.snuid ?: "")
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#578af5")
                    ds.isUnderlineText = false
                }

            })
            .append(":")
            .appendSpans(
                comment,
                ForegroundColorSpan(Color.parseColor("#9196a1")),
                object : ClickableSpan() {
                    // A tap on the comment text is reported to the host together with the parent
                    // post.
                    override fun onClick(widget: View) {
                        onCommentClickListener?.onCommentItemClick(
                            item,
                            childCommentBean
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#9196a1")
                        ds.isUnderlineText = false
                    }


                }

            )
        // The image is represented by an inline thumb icon followed by a link. The link reports
        // the same onCommentItemClick as the text does.
        if (hasImage) {
            builder.append(" ").appendImage(
                "",
                VerticalImageSpan(
                    context.mContext,
                    R.drawable.icon_thumb,
                    VerticalImageSpan.ALIGN_CENTER
                )
            ).appendSpans(" 查看图片", ForegroundColorSpan(Color.parseColor("#587bc7")), object :
                ClickableSpan() {
                override fun onClick(widget: View) {
                    onCommentClickListener?.onCommentItemClick(
                        item,
                        childCommentBean
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#587bc7")
                    ds.isUnderlineText = false
                }

            })
        }
        view.text = builder
        // Without a link movement method, the ClickableSpans set above would not respond to taps.
        view.movementMethod = DebouncedLinkMovementMethod.getInstance()
    }

    /**
     * Appends a row showing "查看全部", the formatted reply_num, and "条评论". Tapping anywhere on the
     * row reports onCommentMoreClick for the post.
     */
    private fun addLoadMoreView(item: SquareItemWrapper.SquareItem,group: ViewGroup) {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, group, false)
        val moreTextView = view.findViewById<TextView>(R.id.tv_more)

        moreTextView.text = String.format("%s%s%s", "查看全部", CountFormatter.formatCountOrDefault(
            item.reply_num,
            ""
        ), "条评论")
        view.setOnClickListener {
            onLoadMoreClick(item,it)
        }
        group.addView(view)
    }

    private fun onLoadMoreClick(item: SquareItemWrapper.SquareItem, view: View) {
        onCommentClickListener?.onCommentMoreClick(item)
    }


    /**
     * Article rows have two mutually exclusive areas. The compact displayView is used only for a
     * reprinted article whose display flag is set. Otherwise unDisplayView shows the title,
     * content and collection info.
     */
    private fun convertArticle(holder: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        setCommon(holder, item)
        val mTvTitle2 = holder.getView<TextView>(R.id.tv_title)
        val mTvContent = holder.getView<TextView>(R.id.tv_article_content)
        val mTvCollectionName = holder.getView<TextView>(R.id.tv_collection_name)
        val mTvCollectionCount = holder.getView<TextView>(R.id.tv_collection_count)
        val mTvNick2 = holder.getView<TextView>(R.id.tv_nick_2)
        val textDisplayView = holder.getView<TextView>(R.id.tv_display_text)

        // displayView：简洁展示区域，显示提示文字和转载作者名字
        val displayArticleMaker = holder.getView<TextView>(R.id.tv_author_name_display)
        val displayView = holder.getView<View>(R.id.displayView)

        // unDisplayView：正向展示时的完整内容区域
        val unDisplayView = holder.getView<View>(R.id.unDisplayView)

        // Both conditions must hold for the compact view. A non-reprint article always takes the
        // full branch.
        val status = item.isReprintArticle() && item.isReprintDisplay()
        if (status) {
            // 展示简约模式
            unDisplayView.visibility = View.GONE
            displayView.visibility = View.VISIBLE
            textDisplayView.text = item.getReprintNegativeDisplay()
            // 转载展示昵称
            val nick = item.reprint_info?.post_info?.creator_info?.nick?: ""
            displayArticleMaker.text = "@$nick"
            // The "@author" line is shown only for someone else's reprint, so the user's own
            // reprints omit it.
            displayArticleMaker.visibility =   if ( item.isReprintArticle() && !item.isMyReprint()) View.VISIBLE else View.GONE
        } else {
            // 展示正常文章样式
            displayView.visibility = View.GONE
            unDisplayView.visibility = View.VISIBLE
            mTvNick2.visibility = if (item.isReprintArticle()) View.VISIBLE else View.GONE
            mTvTitle2.text =  if (TextUtils.isEmpty(item.getArticleTitle())) "无标题" else item.getArticleTitle()
            mTvContent.text = item.getFormatContent(false)
            mTvCollectionName.text = item.getCollectionName()
            mTvCollectionCount.text = "共${item.getCollectionCount()}章"
            holder.setGone(R.id.img_collect_icon, item.hasCollection())
            // 获取转载的作者名
            val nick = item.reprint_info?.post_info?.creator_info?.nick ?:  ""
            mTvNick2.text = "@$nick"

        }


        //点击事件 点击整个区域都可以查看
        displayView.setOnClickListener {
            Log.e("######", "displayView")
            if (item.isReprintNegativeToast()) {
                ToastUtils.showToast(item.getReprintNegativeToast())
            } else {
                ClickDispatcher.handleItemClick(
                    mContext,
                    item.reprint_info?.post_info,
                    false
                )
            }
        }

        // The full article area opens the reprinted post only for reprints. Tapping an ordinary
        // article here does nothing.
        unDisplayView.setOnClickListener {
            if (item.isReprint() && item.isReprint()) {
                ClickDispatcher.handleItemClick(
                    mContext,
                    item.reprint_info.post_info,
                    false
                )
            }
        }
    }

    /**
     * For a reprint, the post's own single media view is hidden, and either the compact notice or
     * the reprinted preview is shown. A non-reprint post shows its own media in the single media
     * view, bound with 82dp, while the reprint areas are hidden.
     */
    private fun convertPicOrVideo(holder: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        setCommon(holder, item)

        val mSingleMediaLayout = holder.getView<View>(R.id.single_media_layout)
        val mSingleMediaView = holder.getView<SquareItemPicView>(R.id.single_media_view)
        val mMultiMediaView = holder.getView<SquareItemPicView>(R.id.multi_media_view)

        val mLlReprintContent = holder.getView<View>(R.id.ll_reprint_content)
        val mTvNick2 = holder.getView<TextView>(R.id.tv_nick_2)
        val mTvContent2 = holder.getView<TextView>(R.id.tv_reprint_content)

        val textDisplayView = holder.getView<TextView>(R.id.tv_display_text)

        // 简洁展示时显示作者名字
        val displayArticleMaker = holder.getView<TextView>(R.id.tv_author_name_display)
        val displayView =  holder.getView<View>(R.id.displayView)

        // The outer media layout is made visible on every bind. The branches below decide which of
        // its children show.
        mSingleMediaLayout.visibility = View.VISIBLE
        if (item.isReprint()) {
            // 转载的内容
            mSingleMediaView.visibility = View.GONE
            // For reprints, the compact notice depends only on isReprintDisplay here, unlike
            // articles, which also require the article check.
            val status = item.isReprintDisplay()
            if (status){
                    mLlReprintContent.visibility = View.GONE
                    displayView.visibility = View.VISIBLE
                    textDisplayView.text = item.getReprintNegativeDisplay()
                    // 展示作者的名字
                    val nick =  item.reprint_info?.post_info?.creator_info?.nick ?: ""
                    displayArticleMaker.text = "@$nick"
            }else{

                displayView.visibility = View.GONE
                mLlReprintContent.visibility = View.VISIBLE

                // 默认展示的状态
                mMultiMediaView.bindItem(
                    item,
                  DensityUtil.dpToPxApp(106f)
                )
                val postInfo = item.reprint_info?.post_info

                // The reprinted author's name uses the identity nickname for cos identities and
                // the creator nick otherwise, with an empty string when either is missing.
                val nick = if (postInfo?.user_identity?.isCos() == true ) {
                    postInfo.user_identity.identityNickName ?: ""
                }else {
                   postInfo?.creator_info?.nick?: ""
                }

                mTvNick2.text = "@$nick"
                mTvContent2.text = TextUtil2.removeConsecutiveNewlines(item.reprint_info?.post_info?.content?.text)
                // Visibility is decided from the text actually set on the view, so content made
                // empty by the newline collapse still hides the view.
                mTvContent2.visibility = if (TextUtils.isEmpty(mTvContent2.text.toString())) View.GONE else View.VISIBLE

            }





        } else {
            displayView.visibility = View.GONE
            mLlReprintContent.visibility = View.GONE
            mSingleMediaView.visibility = View.VISIBLE
            mSingleMediaView.bindItem(
                item,
             DensityUtil.dpToPxApp(82f)
            )
        }


        //点击事件 点击整个区域都可以查看
        displayView.setOnClickListener {
            if (item.isReprintNegativeToast()) {
                ToastUtils.showToast(item.getReprintNegativeToast())
            } else {
                    val userIdentity = item.user_identity
                    if (userIdentity != null){
                        PostDetailNavigator.openSquareItem(
                            mContext,
                            item.reprint_info.post_info,
                            false,
                            userIdentity.strIdentityId,
                            userIdentity.strIdentityType,
                            userIdentity.identityIcon
                        )
                    }else{
                        ClickDispatcher.handleItemClick(
                            mContext,
                            item.reprint_info?.post_info,
                            false
                        )
                    }

            }
        }

        // Same routing as the compact view, but with no toast check, and only for reprints.
        mLlReprintContent.setOnClickListener {
            if (item.isReprint()) {
                val userIdentity = item.user_identity
                if (userIdentity != null){
                    PostDetailNavigator.openSquareItem(
                        mContext,
                        item.reprint_info.post_info,
                        false,
                        userIdentity.strIdentityId,
                        userIdentity.strIdentityType,
                        userIdentity.identityIcon
                    )
                }else{
                    ClickDispatcher.handleItemClick(
                        mContext,
                        item.reprint_info.post_info,
                        false
                    )
                }

            }
        }

    }

    private fun convertText(holder: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        setCommon(holder, item)
    }


    /**
     * Theater rows show either the compact notice, with its author line hidden, or the reprinted
     * theater's cover, title and actors. Both areas lead to the theater chapter through a status
     * check.
     */
    private fun convertTheater(holder: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        setCommon(holder, item)
        val mImgTheaterCover = holder.getView<ImageView>(R.id.img_theater_cover)
        val mTvTheaterTitle = holder.getView<TextView>(R.id.tv_theater_title)
        val mTvTheaterActors = holder.getView<TextView>(R.id.tv_theater_actors)
        val ll_reprint_theater = holder.getView<View>(R.id.reprintTheaterParentView)

        val textDisplayView = holder.getView<TextView>(R.id.tv_display_text)
        val displayArticleMaker = holder.getView<TextView>(R.id.tv_author_name_display)
        val displayView =  holder.getView<View>(R.id.displayView)  // 提示区域

        // Unlike the other types, this test is only the display flag. It does not check whether
        // the item is a reprint.
        val status = item.isReprintDisplay()
        if (status){
            ll_reprint_theater.visibility = View.GONE
            displayView.visibility = View.VISIBLE

            // 取消显示作者名字
            displayArticleMaker.visibility = View.GONE
            textDisplayView.text = item.getReprintNegativeDisplay()

        }else{
            displayView.visibility = View.GONE
            ll_reprint_theater.visibility = View.VISIBLE
            // The cover loads with a placeholder image, which covers the time before the image
            // arrives.
            ImageLoaderManager.withContext(mContext)
                .loadUrl(item.reprint_info?.theater_info?.cover_img)
                .setPlaceholderResId(R.drawable.goods_default)
                .into(mImgTheaterCover)

            mTvTheaterTitle.text = item.reprint_info?.theater_info?.reprint_title
            // 演员列表
            mTvTheaterActors.text =  item.reprint_info?.theater_info?.getActors()
        }


        displayView.setOnClickListener {
            openReprintTheater(item)
        }

        // A theater whose theater_status is anything other than 1 shows the closed tip instead of
        // navigating. The theater id is passed as a string along with the chapter id.
        ll_reprint_theater.setOnClickListener {
            if (item.isReprint()) {
                    val theaterInfo =item.reprint_info?.theater_info
                   if (theaterInfo != null){
                       if (theaterInfo.theater_status != 1) {
                           ToastUtils.showTip("小剧场已关闭")
                           return@setOnClickListener
                       }
                       TheaterChapterSkipHelper().skipTheaterChapter(
                           mContext,
                           theaterInfo.theater_id.toString(),
                           theaterInfo.chapter_id
                       )
                   }
            }
        }
    }


    /**
     * Handles taps on the compact theater notice. A non-empty negative toast takes priority over
     * any navigation.
     */
    private fun openReprintTheater(item: SquareItemWrapper.SquareItem) {
            val negativeToast = item.getReprintNegativeToast()
            if (negativeToast.isNotEmpty()) {
                ToastUtils.showTip(negativeToast)
                return
            }

            // let is inline, so the return inside it leaves openReprintTheater itself. A missing
            // reprint_info or theater_info falls through silently without navigating.
            item.reprint_info?.let { info ->
                info.theater_info?.let { theaterInfo ->
                    if (theaterInfo.theater_status != 1) {
                        ToastUtils.showTip("小剧场已关闭")
                        return
                    }
                    TheaterChapterSkipHelper().apply {
                        skipTheaterChapter(
                            mContext,
                            theaterInfo.theater_id.toString(),
                            theaterInfo.chapter_id
                        )
                    }
                }
            }
    }

    /**
     * Dispatches on the view type set in init. Any unlisted type is bound as plain text.
     */
    override fun convert(helper: BaseViewHolder, item: SquareItemWrapper.SquareItem) {
        when (helper.itemViewType) {
            5, 7 -> convertText(helper, item)
            0, 1 -> convertPicOrVideo(helper, item)
            6 -> convertTheater(helper, item)
            2 -> convertArticle(helper, item)
            else -> {
                convertText(helper, item)
            }
        }
    }


    /**
     * 打开详情 仅限于主文
     */
    private fun openItemDetail(item: SquareItemWrapper.SquareItem) {
        // Square items go through ClickDispatcher with the item itself. All other items open the
        // circle post detail screen by post_id.
        if (item.isFromSquare()) {
            ClickDispatcher.handleItemClick(mContext, item, false)
        } else {
            DDCirclePostDetailActivity.routeActivity(mContext, item.post_id)
        }
    }

}
