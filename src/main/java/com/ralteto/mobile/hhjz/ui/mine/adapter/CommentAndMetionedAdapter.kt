/*
 * Binds a list of EventsBean items into rows of several layouts through the
 * BaseMultiItemQuickAdapter multi-type pattern. The init block maps each numeric item type to a
 * layout, and convert dispatches on the holder's view type to one binder method per row family.
 * Each binder first calls setCommon to fill the shared header (avatar, badges, name, time). It
 * then fills the body from the bean's action, target, second_target, root or reprint_info parts,
 * and shows a placeholder text with empty click handlers when the relevant part is flagged
 * deleted. Styled text comes from AtStarHelper and SpanBuilder, and appendPicture adds an image
 * link.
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

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper.EventsBean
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
 * The given list becomes the adapter data. Each EventsBean reports its row type through the base
 * adapter's multi-item contract, and only the types registered in init have a layout and a branch
 * in convert.
 */
class CommentAndMetionedAdapter(allData: List<EventsBean>) : BaseMultiItemQuickAdapter<EventsBean, BaseViewHolder>(allData) {
    /**
     * One helper instance is shared by every row. Its addTextStyle and addHtmlTextStyle calls
     * return an editable builder that the binders extend before assigning it to a TextView.
     */
    private val atStarHelper = AtStarHelper()

    init {
        // Several types share a layout: 0 and 1 both use the post picture layout and the same
        // binder, as do 8 and 9 with the forward picture layout. Any type added here also needs a
        // matching branch in convert.
        addItemType(0, R.layout.item_notice_post_pic)
        addItemType(1, R.layout.item_notice_post_pic)
        addItemType(2, R.layout.item_notice_post_article)
        addItemType(3, R.layout.item_notice_post_text)
        addItemType(6, R.layout.item_notice_theater_in_forward)
        addItemType(7, R.layout.item_notice_forword_article)
        addItemType(8, R.layout.item_notice_forword_pic)
        addItemType(9, R.layout.item_notice_forword_pic)
        addItemType(10, R.layout.item_notice_post_comment)
        addItemType(11, R.layout.item_notice_post_comment_in_comment)
        addItemType(12, R.layout.item_notice_theater_in_discuss)
        addItemType(13, R.layout.item_notice_theater_comment_in_comment)
        addItemType(14, R.layout.item_notice_theater_comment_in_chatlog)

    }

    ///端内和c端圈子动态
    private fun convertPicOrVideo(holder: BaseViewHolder, bean: EventsBean?) {
        // The header is bound before the body. Deleted content replaces the reply text with a
        // placeholder and hides the picture grid; otherwise the styled text and a thumbnail grid
        // are shown.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        var viewPicView: AtStarPicView = holder.getView<AtStarPicView>(R.id.atStarPicView)
        // The deleted check is a strict comparison with true, so a null action or null flag takes
        // the non-deleted branch.
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[内容已被屏蔽或删除]"
            viewPicView.visibility = View.GONE
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            // The text's own click opens the content link. The whole row, set just below, opens
            // the action link instead, so the two targets can differ.
            atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            holder.getView<View>(R.id.other_reply_view).click {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            viewPicView.visibility = View.VISIBLE
            // isPostPic selects the source. When true, the content image list is shown in mode 0.
            // When false, a single SquareImage is built from the cover fields in mode 1, for
            // example cover_src "a" with null sizes becomes SquareImage("a", 0, 0). A null list
            // falls back to an empty one, and every tile is 82dp.
            val localPostPic = bean?.isPostPic == true
            viewPicView.setData((if (localPostPic) bean?.action?.content?.imgs else
                arrayListOf<SquareItemWrapper.SquareImage>(SquareItemWrapper.SquareImage(
                        bean?.action?.content?.cover_src, bean?.action?.content?.cover_width
                        ?: 0, bean?.action?.content?.cover_height ?: 0))) ?: arrayListOf(),
                    if (localPostPic) 0 else 1, DensityUtil.dpToPxApp(82f))
        }
        // setGone shows the view only when its flag is true. Here that means the reply button is
        // visible only when is_delete is explicitly false, so a null action hides it.
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        // addOnClickListener forwards taps on the reply button to the adapter's item child click
        // listener. When the action is deleted, the button instead gets a handler with an empty
        // body.
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertCircleTxt(holder: BaseViewHolder, bean: EventsBean?) {
        // Text-only variant of the post row, with no picture grid. In the non-deleted branch this
        // method only styles the text and sets no row-level click handler.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        // When deleted, both the text and the surrounding row get empty click handlers, so tapping
        // the placeholder does nothing.
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
            IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
        }
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertComment(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a comment on a target post. The reply text and an optional picture link go on top,
        // and the target's cover, author nick and excerpt go below.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val img_cover = holder.getView<ImageView>(R.id.img_cover)
        val tv_star_name = holder.getView<TextView>(R.id.tv_star_name)
        val tvStarContent = holder.getView<TextView>(R.id.tv_star_content)
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            // The builder is extended by appendPicture and only then assigned to the TextView.
            // Assigning it last makes the displayed text include the picture link.
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            appendPicture(bean, builder)
            holder.getView<View>(R.id.other_reply_view)?.click {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            tvOtherReply.text = builder
        }

        // The video marker follows the target's is_video flag, and the cover falls back to the
        // default goods image while loading or when the URL is missing.
        holder.setGone(R.id.ivVideo, bean?.target?.content?.is_video == true)
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.target?.contentImg)
                .setPlaceholderResId(R.drawable.goods_default).into(img_cover)
        // The nick is formatted as "@nick " with a trailing space; getTargetStarNick is called
        // with false.
        tv_star_name.text = String.format("@%s ", bean?.getTargetStarNick(false))
        tvStarContent.text = String.format("%s ",
                bean?.target?.content?.text)
        // The excerpt is shown only for a non-null bean whose target text is non-empty. For
        // example, a text of "" hides it even though the line above set "  ".
        holder.setGone(R.id.tv_star_content, bean != null && !bean.target?.content?.text.isNullOrEmpty())
        // The target's author name is hidden when the target is deleted, while the cover and
        // excerpt still bind.
        tv_star_name.visibility = if (bean?.target?.is_delete == true) View.GONE else View.VISIBLE
        // The reply button is hidden when either the target or the action is deleted. For example,
        // a deleted target with a live action hides the button and gives it an empty handler.
        holder.setGone(R.id.tv_reply_click, !(bean?.target?.is_delete == true || bean?.action?.is_delete == true))
        if (bean?.target?.is_delete == true || bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertCommentInComment(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a reply within a comment thread. The first line quotes this reply with an
        // "回复@name:" prefix, the second line quotes the comment being replied to, and the bottom
        // card shows second_target.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_second_reply = holder.getView<TextView>(R.id.tv_second_reply)
        val img_cover = holder.getView<ImageView>(R.id.img_cover)
        val tv_star_name = holder.getView<TextView>(R.id.tv_star_name)
        val tv_star_content = holder.getView<TextView>(R.id.tv_star_content)
        // Names longer than 10 characters are cut. A 15-character name becomes its first 11
        // characters plus "...", a name of 10 or fewer is kept, and a null name stays null, which
        // skips the prefix later.
        var replyName = if ((bean?.action?.reply_comment?.createName?.length ?: 0) > 10) {
            (bean?.action?.reply_comment?.createName?.subSequence(0, 11)).toString() + "..."
        } else {
            bean?.action?.reply_comment?.createName
        }

        // The root author's name uses the same length rule and becomes the "@name:" lead of the
        // second reply line.
        var targetNick = if ((bean?.root?.createName?.length ?: 0) > 10) {
            (bean?.root?.createName?.subSequence(0, 11)).toString() + "..."
        } else {
            bean?.root?.createName
        }
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            holder.getView<View>(R.id.other_reply_view).click {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            // insert(0, …) puts the prefix before the text that addTextStyle already built. Its
            // name span opens the main page of the action creator's user id, or 0 when that id is
            // missing.
            if (!replyName.isNullOrEmpty()) builder.insert(0, SpanBuilder().append("回复").appendSpan("@$replyName: ", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //用户或张贴者
                    SquareMainPageActivity.start(mContext, bean?.action?.creator_info?.user_id ?: 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // This paint setup, repeated on every ClickableSpan in this file, draws links
                    // in the same blue without the default underline.
                    ds.color = Color.parseColor("#587BC7")
                    ds.isUnderlineText = false
                }
            }))
            appendPicture(bean, builder)
            tvOtherReply.text = builder
        }

        // The quoted comment has its own deleted flag, independent of the action's flag, so a live
        // reply can sit above a removed quote.
        if (bean?.action?.reply_comment?.is_delete == true) {
            tv_second_reply.text = "[该内容已被屏蔽或删除]"
        } else {
            // The "@targetNick:" span shows the root author's name, but its click opens the page
            // of the reply_comment creator's user id.
            val secondBuilder = SpanBuilder().appendSpan("@$targetNick: ", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //用户或张贴者
                    SquareMainPageActivity.start(mContext, bean?.action?.reply_comment?.creator_info?.user_id ?: 0)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#587BC7")
                    ds.isUnderlineText = false
                }
            })
                    .appendSpan(bean?.action?.reply_comment?.content?.text
                            ?: "", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            IntentHelper.handleScheme(mContext, bean?.action?.reply_comment?.content?.link)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#587BC7")
                            ds.isUnderlineText = false
                        }
                    })
            // The thumbnail icon and the "查看图片" link are appended only when the quoted comment has
            // a non-empty image; tapping the link opens the photo dialog on that image.
            if (bean?.action?.reply_comment?.content?.img_src?.isNotEmpty() == true) secondBuilder.appendImage("",
                    VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan("查看图片", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PhotoViewDialog(mContext, bean?.action?.reply_comment?.content?.img_src, false, true, false, false).showDialog()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#587BC7")
                            ds.isUnderlineText = false
                        }
                    })
            tv_second_reply.text = secondBuilder
            // ClickableSpans only react to taps when the TextView has a link movement method, so
            // this line is required for the spans built above.
            tv_second_reply.movementMethod = DebouncedLinkMovementMethod.getInstance()
        }
        // The bottom card shows second_target. The cover comes from secondTargetImage, and the
        // name is hidden when second_target is deleted.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.secondTargetImage)
                .setPlaceholderResId(R.drawable.goods_default).into(img_cover)
        tv_star_name.text = String.format("@%s ", bean?.getSecondTargetNick(false))
        tv_star_name.visibility = if (bean?.second_target?.is_delete == true) View.GONE else View.VISIBLE
        holder.setGone(R.id.ivVideo, bean?.second_target?.content?.is_video == true)
        tv_star_content.text = String.format("%s ",
                bean?.second_target?.content?.text)
        // The excerpt is visible only for non-empty second_target text; a missing text gives false
        // and hides it.
        holder.setGone(R.id.tv_star_content, bean?.second_target?.content?.text?.isNotEmpty() ?: false)
        // The button is visible only when both flags are explicitly false. The click wiring below
        // treats any true flag as deleted.
        holder.setGone(R.id.tv_reply_click, bean?.second_target?.is_delete == false && bean?.action?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertArticle(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds an article post row with a title, an HTML body preview capped at 125 characters
        // and an optional collection line with a chapter count.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val unDisplayView = holder.getView<View>(R.id.unDisplayView)
        val tvArticleContent = holder.getView<TextView>(R.id.tvArticleContent)
        val tvCollectionTitle = holder.getView<TextView>(R.id.tvCollectionTitle)
        val tvPostNum = holder.getView<TextView>(R.id.tvPostNum)
        // When deleted, the placeholder replaces the title and unDisplayView is hidden. Otherwise
        // the title is shown only if non-empty, and the body below is built in both cases.
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            tvOtherReply.visibility = View.VISIBLE
            unDisplayView.visibility = View.GONE
        } else {
            unDisplayView.visibility = View.VISIBLE
            tvOtherReply.text = bean?.action?.content?.title
            tvOtherReply.visibility = if (bean?.action?.content?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The HTML body is built after runs of newlines are collapsed. A tap opens the article
        // preview scheme, with articleId as post_id and postId as original_id.
        val builder = atStarHelper.addHtmlTextStyle(mContext, "", tvArticleContent, TextUtil2.removeConsecutiveNewlines(bean?.getArticleContent(true))) {
            IntentHelper.handleScheme(mContext, "sky://article?is_preview=1&post_id=${bean?.action?.content?.articleId}&original_id=${bean?.action?.content?.postId}")
        }
        // The body is capped at 125 characters. A 200-character body keeps characters 0 to 124 and
        // gets "..." plus a "查看全文" link to the same preview scheme; a body of 125 or fewer is left
        // as is.
        if (builder.length > 125) {
            builder.delete(125, builder.length).append("...")
                    .append(SpanBuilder().appendSpan("查看全文", object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            IntentHelper.handleScheme(mContext, "sky://article?is_preview=1&post_id=${bean?.action?.content?.articleId}&original_id=${bean?.action?.content?.postId}")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#587BC7")
                            ds.isUnderlineText = false
                        }
                    }))
        }
        tvArticleContent.text = builder
        // The collection title and "共%s章" count are always set, but the collection line is shown
        // only when navi is non-null.
        tvCollectionTitle.text = bean?.action?.content?.navi?.title
        tvPostNum.text = String.format("共%s章", bean?.action?.content?.navi?.post_num)
        holder.setGone(R.id.viewLineCollection,
                bean?.action?.content?.navi != null)
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    //转发圈子和视频圈子的失效
    private fun convertForWardPicOrVideo(holder: BaseViewHolder, bean: EventsBean?) {
        setCommon(holder, bean)
        // Binds a forward of an image or video post. The forwarder's text goes on top and the
        // original post below: its author, its text and a thumbnail grid.
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_second_reply = holder.getView<TextView>(R.id.tv_second_reply)
        val tvForwardNick = holder.getView<TextView>(R.id.tvForwardNick)
        val ivPicView = holder.getView<AtStarPicView>(R.id.atStarPicView)
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
        }
        // The original author's "@nick" line is set whether or not the original is replaced by
        // display text.
        tv_second_reply.text = "@${bean?.action?.content?.reprint_info?.post_info?.creator_info?.nick}"
        // When reprint_info.display is true, the original's images are hidden and display_text
        // takes the place of its text.
        if (bean?.action?.content?.reprint_info?.display == true) {
            ivPicView.visibility = View.GONE
            tvForwardNick.text = bean.action?.content?.reprint_info?.display_text
        } else {
            ivPicView.visibility = View.VISIBLE
            tvForwardNick.text = bean?.action?.content?.reprint_info?.post_info?.censor_content?.text
            // isReprintPic picks the censored image list, shown in mode 0, or a single cover
            // image, shown in mode 1, with missing sizes as 0. This mirrors the choice made in
            // convertPicOrVideo.
            var images = if (bean?.isReprintPic == true) bean.action?.content?.reprint_info?.post_info?.censor_content?.imgs else
                arrayListOf(SquareItemWrapper.SquareImage(bean?.action?.content?.reprint_info?.post_info?.content?.cover_src, bean?.action?.content?.reprint_info?.post_info?.content?.cover_width
                        ?: 0, bean?.action?.content?.reprint_info?.post_info?.content?.cover_height ?: 0))
            ivPicView.setData(images ?: arrayListOf(), if (bean?.isReprintPic == true) 0 else 1, DensityUtil.dpToPxApp(82f))
        }

        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertForwardArticle(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a forward of an article. The forwarder's text goes on top, with the original
        // article's title, author, excerpt and collection line below.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_second_reply = holder.getView<TextView>(R.id.tv_second_reply)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvForwardNick = holder.getView<TextView>(R.id.tvForwardNick)
        val viewLineMine = holder.getView<View>(R.id.viewLineCollection)
        val tvCollectionTitle = holder.getView<TextView>(R.id.tvCollectionTitle)
        val tvPostNum = holder.getView<TextView>(R.id.tvPostNum)
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
        }
        // When display is true, only the title view stays and carries display_text. The author
        // line, the excerpt and the collection divider are hidden.
        if (bean?.action?.content?.reprint_info?.display == true) {
            tvForwardNick.visibility = View.GONE
            tv_second_reply.visibility = View.GONE
            viewLineMine.visibility = View.GONE
            tvTitle.text = bean.action?.content?.reprint_info?.display_text
        } else {
            tvForwardNick.visibility = View.VISIBLE
            tv_second_reply.visibility = View.VISIBLE
            viewLineMine.visibility = View.VISIBLE
            tv_second_reply.text = "@${bean?.action?.content?.reprint_info?.post_info?.creator_info?.nick}"
            tvTitle.text = bean?.action?.content?.reprint_info?.post_info?.content?.title
            // getArticleContent is called with false here, while convertArticle uses true on its
            // own content.
            tvForwardNick.text = bean?.action?.content?.reprint_info?.post_info?.content?.getArticleContent(false)
        }

        tvCollectionTitle.text = bean?.action?.content?.reprint_info?.post_info?.navi?.title
        tvPostNum.text = String.format("共%s章", bean?.action?.content?.reprint_info?.post_info?.navi?.post_num)
        // This runs after the display branch above, so viewLineCollection shows only when display
        // is not true and navi is present.
        holder.setGone(R.id.viewLineCollection, bean?.action?.content?.reprint_info?.display != true &&
                bean?.action?.content?.reprint_info?.post_info?.navi != null)
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertForwardTheater(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a forward of a theater item: the forwarder's text with a picture link, and a round
        // theater cover, name and actors.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val img_cover = holder.getView<ImageView>(R.id.theaterCover)
        val tvTheaterName = holder.getView<TextView>(R.id.theaterName)
        val tvTheaterActors = holder.getView<TextView>(R.id.theaterActors)
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            appendPicture(bean, builder)
            holder.getView<View>(R.id.other_reply_view)?.click {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            tvOtherReply.text = builder
        }
        // When display is true, the actors line is hidden and the theater name shows display_text
        // instead.
        if (bean?.action?.content?.reprint_info?.display == true) {
            tvTheaterActors.visibility = View.GONE
            tvTheaterName.text = bean.action?.content?.reprint_info?.display_text
        } else {
            tvTheaterActors.visibility = View.VISIBLE
            tvTheaterName.text = bean?.action?.content?.reprint_info?.theater_info?.theater_name
            tvTheaterActors.text = bean?.action?.content?.reprint_info?.theater_info?.getActors()
        }
        // The cover always loads from theater_info with a circular transform, even when display
        // text replaces the name.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.action?.content?.reprint_info?.theater_info?.cover_img)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.ic_theater_default).into(img_cover)
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false)
        if (bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    ///端内回复我的影院讨论
    private fun convertCommentInTheaterDiscuss(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a reply to a theater discussion. The reply text gets a picture link, and the round
        // cover and text of the target discussion are shown below.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val img_cover = holder.getView<ImageView>(R.id.theaterCover)
        val tvTheaterName = holder.getView<TextView>(R.id.theaterName)
        if (bean?.action?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.content?.link)
            }
            appendPicture(bean, builder)
            // The row click is set through setOnActionParentClick, and the link movement method
            // lets the picture span respond to taps.
            setOnActionParentClick(holder, bean)
            tvOtherReply.movementMethod = DebouncedLinkMovementMethod.getInstance()
            tvOtherReply.text = builder
        }
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.target?.content?.img_src)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.ic_theater_default).into(img_cover)
        // The target line shows the placeholder when the target is deleted; the cover still loads
        // from the target's img_src.
        tvTheaterName.text = if (bean?.target?.is_delete == true)
            "[该内容已被屏蔽或删除]" else bean?.target?.content?.text
        holder.setGone(R.id.tv_reply_click, bean?.target?.is_delete == false && bean?.action?.is_delete == false)
        if (bean?.target?.is_delete == true || bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertCommentInTheaterComment(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a reply within a theater comment thread. The top line carries an "回复@nick:"
        // prefix, the second line quotes the replied comment, and the card shows second_target.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_second_reply = holder.getView<TextView>(R.id.tv_second_reply)
        val img_cover = holder.getView<ImageView>(R.id.theaterCover)
        val tvTheaterName = holder.getView<TextView>(R.id.theaterName)

        // The same nick feeds both the top prefix and the second line, without the length cap used
        // in convertCommentInComment.
        val nick = bean?.action?.reply_comment?.createName
        // The top text switches to the placeholder when either the action or second_target is
        // deleted.
        if (bean?.action?.is_delete == true || bean?.second_target?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            // Here the prefix uses a ForegroundColorSpan, so it is only colored and not clickable,
            // unlike the ClickableSpan prefix in convertCommentInComment.
            if (!nick.isNullOrEmpty()) builder.insert(0, SpanBuilder().append("回复").appendSpan("@$nick: ", ForegroundColorSpan(Color.parseColor("#587BC7"))))
            appendPicture(bean, builder)
            holder.getView<View>(R.id.other_reply_view)?.click {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            tvOtherReply.text = builder
        }

        // The second line shows the placeholder when the quoted comment is deleted; otherwise a
        // colored "@nick:" is followed by its text, or by an empty string when the text is
        // missing.
        tv_second_reply.text = if (bean?.action?.reply_comment?.is_delete == true) "[该内容已被屏蔽或删除]"
        else SpanBuilder().appendSpan("@$nick: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                .append(bean?.action?.reply_comment?.content?.text ?: "")
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.second_target?.content?.img_src)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.ic_theater_default).into(img_cover)
        tvTheaterName.text = if (bean?.second_target?.is_delete == true)
            "[该内容已被屏蔽或删除]" else bean?.second_target?.content?.text
        // The reply button needs both the action and second_target flags to be explicitly false to
        // show.
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false && bean?.second_target?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }

    private fun convertCommentInTheaterChatLog(holder: BaseViewHolder, bean: EventsBean?) {
        // Binds a reply to a theater chat log. The replied-to name comes from the target, and the
        // card below shows the second_target nick.
        setCommon(holder, bean)
        val tvOtherReply = holder.getView<TextView>(R.id.tv_other_reply)
        val tv_second_reply = holder.getView<TextView>(R.id.tv_second_reply)
        val img_cover = holder.getView<ImageView>(R.id.theaterCover)
        val tvTheaterName = holder.getView<TextView>(R.id.theaterName)
        // The star nick is preferred. When it is null or empty, the target's createName is used,
        // and if both are missing the prefix is skipped.
        var replyName = if (bean?.getTargetStarNick(false).isNullOrEmpty()) {
            bean?.target?.createName
        } else bean?.getTargetStarNick(false)
        if (bean?.action?.is_delete == true || bean?.second_target?.is_delete == true) {
            tvOtherReply.text = "[该内容已被屏蔽或删除]"
            //点击无效果
            holder.getView<View>(R.id.tv_other_reply).click {

            }
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else {
            val builder = atStarHelper.addTextStyle(mContext, "", tvOtherReply, bean) {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            if (!replyName.isNullOrEmpty()) builder.insert(0, SpanBuilder().append("回复").appendSpan("@$replyName: ", ForegroundColorSpan(Color.parseColor("#587BC7"))))
            appendPicture(bean, builder)
            holder.getView<View>(R.id.other_reply_view)?.click {
                IntentHelper.handleScheme(mContext, bean?.action?.link)
            }
            tvOtherReply.text = builder
        }

        // The second line quotes the target's text under the same replyName, or the placeholder
        // when the target is deleted.
        tv_second_reply.text = if (bean?.target?.is_delete == true)
            "[该内容已被屏蔽或删除]" else SpanBuilder().appendSpan("@$replyName: ", ForegroundColorSpan(Color.parseColor("#587BC7")))
                .append(bean?.target?.content?.text)
        ImageLoaderManager.withContext(mContext)
                .loadUrl(bean?.second_target?.content?.img_src)
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.ic_theater_default).into(img_cover)
        // A deleted second_target replaces the name with the placeholder and gives the row an
        // empty click handler, set after the branch above.
        if (bean?.second_target?.is_delete == true) {
            tvTheaterName.text = "[该内容已被屏蔽或删除]"
            holder.getView<View>(R.id.other_reply_view).click {

            }
        } else tvTheaterName.text = bean?.getSecondTargetNick(false)
        holder.setGone(R.id.tv_reply_click, bean?.action?.is_delete == false && bean?.second_target?.is_delete == false)
        if (bean?.second_target?.is_delete == true || bean?.action?.is_delete == true) {
            holder.getView<View>(R.id.tv_reply_click).click {

            }
        } else holder.addOnClickListener(R.id.tv_reply_click)
    }


    /**
     * 点击事件
     */
    private fun setOnActionParentClick(holder: BaseViewHolder, bean: EventsBean?) {
        // The row opens the action link. The safe call covers a layout that has no
        // other_reply_view.
        holder.getView<View>(R.id.other_reply_view)?.click {
            IntentHelper.handleScheme(mContext, bean?.action?.link)
        }
    }

    /**
     * The image link is appended only when the action content has a non-empty img_src. It adds a
     * centered thumbnail icon and a "查看图片" span that opens the photo dialog on that image.
     */
    private fun appendPicture(bean: EventsBean?, builder: Editable) {
        if (bean?.action?.content?.img_src?.isNotEmpty() == true) builder.append(SpanBuilder().appendImage("",
                VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                .appendSpan("查看图片", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PhotoViewDialog(mContext, bean?.action?.content?.img_src, false, true, false, false).showDialog()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#587BC7")
                        ds.isUnderlineText = false
                    }
                }))
    }

    private fun setCommon(holder: BaseViewHolder, bean: EventsBean?) {
        // A null bean returns before anything is bound, so the header views keep whatever they
        // showed before.
        if (bean == null) return
        val avatarView = holder.getView<AvatarMultiView>(R.id.avatarParent)
        val imageView = holder.getView<ImageView>(R.id.imgIdentity)
        // The avatar view gets the other user's avatar, head wear and 达人 icon in one call.
        avatarView.setData(bean.otherAvatar, bean.headWearEntity, bean.daRenIcon)
        // isOc is checked first, so a bean with both flags shows the OC badge. With neither flag,
        // the image is cleared and hidden so a recycled row shows no stale badge.
        when {
            bean.action?.isOc == true -> {
                imageView.setImageResource(R.drawable.ic_contact_oc)
                imageView.visibility = View.VISIBLE
            }
            bean.action?.isYc == true -> {
                imageView.setImageResource(R.drawable.ic_contact_yc)
                imageView.visibility = View.VISIBLE
            }
            else -> {
                imageView.setImageDrawable(null)
                imageView.visibility = View.GONE
            }
        }

        val img_Knight = holder.getView<ImageView>(R.id.iv_knight)
        // The knight icon shows the creator drawable when isTheaterCreator is also set, otherwise
        // the knight drawable; without isTheaterKnight the view is hidden.
        if (bean.isTheaterKnight) {
            LogUtils.logDebug("CommentAdapter", "isTheaterKnight")
            img_Knight.visibility = View.VISIBLE
            ImageLoaderManager.withContext(mContext)
                    .loadResource(
                            if (bean.isTheaterCreator) R.drawable.icon_theater_create
                            else R.drawable.icon_theater_knight)
                    .into(img_Knight)
        } else img_Knight.visibility = View.GONE

        holder.setGone(R.id.iv_official, bean.isOfficial)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        if (bean.isUsedActor) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from its minimum size before it is attached to the end of the name.
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_actor)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_name.setCompoundDrawables(null, null, drawable, null)
            tv_name.compoundDrawablePadding = DensityUtil.dpToPxApp(5f)
        } else {
            // The else branch clears the drawable and resets the padding to 0, so a reused holder
            // does not keep the actor icon or its 5dp gap.
            tv_name.setCompoundDrawables(null, null, null, null)
            tv_name.compoundDrawablePadding = DensityUtil.dpToPxApp(0f)
        }
        // Avatar taps are reported to the adapter's item child click listener, as the reply button
        // is in the binders.
        holder.addOnClickListener(R.id.imgAvatar, R.id.avatarParent)
        holder.setText(R.id.tv_name, bean.otherName)
        holder.setText(R.id.tv_time, bean.formatTime)
    }

    override fun convert(helper: BaseViewHolder, bean: EventsBean?) {
        // The branch follows the holder's view type, which matches the layouts registered in init.
        // Types 0/1 and 8/9 share binders, and a type without a branch leaves the row unbound.
        when (helper.itemViewType) {
            0 -> convertPicOrVideo(helper, bean)
            1 -> convertPicOrVideo(helper, bean)
            2 -> convertArticle(helper, bean)
            3 -> convertCircleTxt(helper, bean)
            6 -> convertForwardTheater(helper, bean)
            7 -> convertForwardArticle(helper, bean)
            8 -> convertForWardPicOrVideo(helper, bean)
            9 -> convertForWardPicOrVideo(helper, bean)
            10 -> convertComment(helper, bean)
            11 -> convertCommentInComment(helper, bean)
            12 -> convertCommentInTheaterDiscuss(helper, bean)
            13 -> convertCommentInTheaterComment(helper, bean)
            14 -> convertCommentInTheaterChatLog(helper, bean)
        }
    }
}
