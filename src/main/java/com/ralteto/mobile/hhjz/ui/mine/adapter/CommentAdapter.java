/*
 * Binds each notification row about comments on the user's content into the single item_comment
 * layout and decides what tapping its text does. convert picks one binder by the first matching
 * kind flag: comment, theater, theater content, post or DD circle. Each binder fills the shared
 * avatar, name and time block through bindHeader. It then builds the other person's clickable
 * reply line through bindReplyText and shows either the original-content card or the user's own
 * reply built by appendReplySpans. Span taps go to handleCommentClick or handleTheaterClick, which
 * show a toast for deleted content or open a link through IntentHelper.handleScheme. Taps on whole
 * views are only registered as child-click ids for the adapter's item child click listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.utils.TextEllipsizeUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * 评论列表的适配器, 包括评论, 剧场评论和帖子评论
 */
public class CommentAdapter extends BaseQuickAdapter<CommentOrZanWrapper.EventsBean, BaseViewHolder> {


    /**
     * Every kind of row uses this one layout, so each binder must set the visibility, text and
     * background of the views it uses, because a recycled holder keeps what the previous kind set.
     */
    public CommentAdapter(@Nullable List<CommentOrZanWrapper.EventsBean> data) {
        super(R.layout.item_comment, data);
    }


    /**
     * isCommentItem splits two cases. When true, someone commented on my content, shown as a gray
     * content card. When false, someone replied to my comment, so my reply text is shown in a
     * white padded block above the replied-to content.
     */
    private void convertComment(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {

        // 处理头像
        bindHeader(holder, bean);

        // 处理评论的文本 xxx 回复你: yyyyyyyy
        TextView tvOtherReply = holder.getView(R.id.tv_other_reply);
        // Only comment rows pass a non-empty action label and the user's own name as the prefix of
        // the other person's text; every other binder passes two empty strings.
        bindReplyText("\u56de\u590d", bean.getMyName(), bean, tvOtherReply);

        // 上面的2中情况 , xxx 评论了你的内容, 或者 xxx 回复了你和文本
        if (bean.isCommentItem()) {
            // 处理评论我的文本
            holder.setGone(R.id.tv_my_reply, false);
            // Both branches set background and padding because a recycled holder may carry the
            // other branch's white background and 12dp padding.
            holder.setBackgroundRes(R.id.rl_origin_content, R.drawable.shape_corner_10_gray);
            LinearLayout llParent = holder.getView(R.id.my_reply_parent);
            llParent.setPadding(0, 0, 0, 0);

            //显示mask
            holder.setGone(R.id.mask_view, bean.isVideoContent());

            //被评论内容的图片
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getTargetImage(true)).
                    setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));

            // In this branch the card shows the commented target's own content, image and name.
            holder.setText(R.id.tv_chatlog, bean.getTargetContent());

            // In BaseViewHolder setGone keeps the view shown when passed true and removes it when
            // passed false, so the star name shows here while tv_my_reply was removed above.
            holder.setGone(R.id.tv_star_name, true);

            holder.setText(R.id.tv_star_name, bean.getTargetName());
        } else {
            //显示我回复了你的文本的信息
            holder.setGone(R.id.tv_my_reply, true);

            TextView tvMyReply = holder.getView(R.id.tv_my_reply);

            // Spans collected here are set on tvMyReply only after one of the two branches below
            // has filled them.
            SpanBuilder spanBuilder = new SpanBuilder();

            String name = bean.getMyName();
            // 文本可用宽度
            int w = ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(18.0F) * 2 - DensityUtils.dp2px(40.0F);
            // The available width is the screen minus 18dp on each side and 40dp, then 12dp on
            // each side for the padding applied at the end of this branch. On a 1080 px screen at
            // density 3: 1080 - 108 - 120 = 852, then 852 - 72 = 780 px.
            w -= DensityUtils.dp2px(12.0F) * 2;

            /*
                如果我的回复被删了, 显示
                如果显示省略, 并且最后有图片, 显示 查看图片
                如果有图, 显示图片
            */
            if (bean.isMyReplyDeleted()) {
                // A deleted reply shows the target content in square brackets. The ellipsized
                // result goes into the blue name slot of appendReplySpans and the full bracketed
                // text into the body slot.
                String deleteText = bean.getTargetContent();
                deleteText = "[" + deleteText + "]";
                String ellipsizedText = new TextEllipsizeUtils().ellipsizeWithPrefix(tvMyReply, w, name, deleteText, 2);
                appendReplySpans(spanBuilder, "", ellipsizedText, deleteText, "", bean, tvMyReply);
            } else {
                String replyText;
                // With a target text image, the ellipsizing reserves a suffix equal to two spaces
                // plus the link label that appendReplySpans appends with the thumbnail icon, so
                // the text leaves room for that link.
                if (TextUtils.isEmpty(bean.getTargetTextImage())) {
                    replyText = new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, w, name, bean.getMyReplyText(), "", 2);
                } else {
                    replyText = new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, w, name, bean.getMyReplyText(), "  \u67e5\u770b\u56fe\u7247", 2);
                }
                // The name is shown in blue, the ellipsized reply as the body, and the target text
                // image as the image argument, which adds the thumbnail link when it is non-empty.
                appendReplySpans(spanBuilder, "", name, replyText, bean.getTargetTextImage(), bean, tvMyReply);
            }

            tvMyReply.setText(spanBuilder);
            // ClickableSpans only receive taps when the TextView has a link movement method; the
            // debounced one is set here.
            tvMyReply.setMovementMethod(DebouncedLinkMovementMethod.getInstance());

            // 去除背景边框色, 调整到列表中
            holder.setBackgroundColor(R.id.rl_origin_content, Color.parseColor("#ffffff"));
            LinearLayout llParent = holder.getView(R.id.my_reply_parent);
            // This 12dp padding is the same amount already subtracted from w, keeping the measured
            // width equal to the space actually available.
            int padding = DensityUtils.dp2px(12.0F);
            llParent.setPadding(padding, padding, padding, padding);


            //mask
            holder.setGone(R.id.mask_view, bean.isVideoContent());

            //具体内容 是图片格式的
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getSecondTargetImage()).
                    setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));

            //被我评论的文本的信息
            holder.setText(R.id.tv_chatlog, bean.getSecondTargetText());

            holder.setGone(R.id.tv_star_name, true);

            holder.setText(R.id.tv_star_name, bean.getSecondTargetName());
        }

        // setVisible(false) makes the reply button INVISIBLE rather than GONE, so the row layout
        // keeps its space.
        holder.setVisible(R.id.tv_reply_click, !bean.isDelete());


        // These ids are reported to the adapter's item child click listener. The comment binder
        // registers tv_my_reply, while the other binders register my_reply_parent instead.
        holder.addOnClickListener(R.id.tv_my_reply);
        holder.addOnClickListener(R.id.tv_reply_click);
        holder.addOnClickListener(R.id.rl_origin_content);
        holder.addOnClickListener(R.id.other_reply_view);
    }

    /**
     * Checks the kind flags in the same order as convert, but has no DD circle case, so a span tap
     * on a DD circle row does nothing. Theater, theater content and post rows all share
     * handleTheaterClick.
     */
    private void handleItemClick(CommentOrZanWrapper.EventsBean eventsBean, TextView textView) {
        if (eventsBean.isComment()) { //评论
            handleCommentClick(eventsBean, textView);
        } else if (eventsBean.isTheater()) {
            handleTheaterClick(eventsBean, textView);
        } else if (eventsBean.isTheaterContent()) {
            handleTheaterClick(eventsBean, textView);
        } else if (eventsBean.isPost()) {
            handleTheaterClick(eventsBean, textView);
        }
    }

    /**
     * The id of the tapped TextView picks the branch. tv_other_reply ends by opening the action
     * link, and tv_my_reply ends by opening the target link. Each branch first returns after a
     * toast if the relevant content is deleted.
     */
    private void handleCommentClick(CommentOrZanWrapper.EventsBean eventsBean, TextView textView) {
        if (textView.getId() == R.id.tv_other_reply) {
            if (eventsBean.isCommentItem()) {
                if (eventsBean.isTargetDelete() || eventsBean.isActionDelete()) {
                    // For a comment item the action content wins when both are deleted. With only
                    // the target deleted, the target content is shown.
                    ToastUtils.showToast(eventsBean.isActionDelete() ? eventsBean.getActionContent() : eventsBean.getTargetContent(), false);
                    return;
                }
            } else {
                // The second target's deletion is checked before the bean's own delete flag, so
                // its text is shown when both are set.
                if (eventsBean.isSecondTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getSecondTargetText(), false);
                    return;
                }

                if (eventsBean.isDelete()) {
                    // This is the same fixed message shown for a deleted target or reply in the
                    // tv_my_reply branch below.
                    ToastUtils.showToast("\u6b64\u6761\u8bc4\u8bba\u5df2\u5220\u9664", false);
                    return;
                }
            }
            // Reached only when no deletion check returned first.
            IntentHelper.handleScheme(mContext, eventsBean.getActionLink());
        } else if (textView.getId() == R.id.tv_my_reply) {
            if (eventsBean.isCommentItem()) {
                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
            } else {
                if (eventsBean.isSecondTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getSecondTargetText(), false);
                    return;
                }

                // For a reply, either a deleted target or a deleted reply of mine shows the fixed
                // message before the target link is tried.
                if (eventsBean.isTargetDelete() || eventsBean.isMyReplyDeleted()) {
                    ToastUtils.showToast("\u6b64\u6761\u8bc4\u8bba\u5df2\u5220\u9664", false);
                    return;
                }
            }
            IntentHelper.handleScheme(mContext, eventsBean.getTargetLink());
        }
    }

    /**
     * Post rows show the other person's text with no prefix, hide tv_my_reply and fill the card
     * with the post author's nick and the post content.
     */
    private void convertPost(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {
        // 处理头像
        bindHeader(holder, bean);

        // 处理评论的文本 xxx 回复你: yyyyyyyy
        TextView tvOtherReply = holder.getView(R.id.tv_other_reply);
        bindReplyText("", "", bean, tvOtherReply);
        if (bean.isActionDelete()) {
            // This replaces the whole spannable built by bindReplyText, including its thumbnail
            // link and clickable spans. The movement method set there stays on the view.
            tvOtherReply.setText("\u8be5\u5185\u5bb9\u5df2\u88ab\u5c4f\u853d\u6216\u5220\u9664");
        }

        holder.setGone(R.id.tv_my_reply, false);

        holder.setGone(R.id.tv_star_name, true);

        holder.setText(R.id.tv_star_name, bean.getPostCreateNick());

        // Post, DD circle, theater and theater content rows choose the video mask by
        // isTheaterVideo, while comment rows use isVideoContent.
        holder.setGone(R.id.mask_view, bean.isTheaterVideo());

        // For a deleted target the default drawable is loaded as a resource, so no image URL is
        // requested. Otherwise the same drawable serves as the placeholder.
        if (bean.isTargetDelete()) {
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.goods_default)
                    .into((ImageView) holder.getView(R.id.img_chatlog));
        } else {
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getTargetImage(false))
                    .setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));
        }

        holder.setText(R.id.tv_chatlog, bean.getPostContent());
        // The reply button is hidden when either the target or the action is deleted.
        holder.setVisible(R.id.tv_reply_click, !bean.isTargetDelete() && !bean.isActionDelete());

        // tv_my_reply is removed in this row, so its container is registered for taps instead.
        holder.addOnClickListener(R.id.my_reply_parent);
        holder.addOnClickListener(R.id.other_reply_view);
        holder.addOnClickListener(R.id.tv_reply_click);
    }

    /**
     * Binds DD circle rows the same way as posts, without the blocked or deleted text override.
     * Span taps here reach handleItemClick, which has no DD circle case.
     */
    private void convertDDCircle(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {
        bindHeader(holder, bean);

        TextView tvOtherReply = holder.getView(R.id.tv_other_reply);
        bindReplyText("", "", bean, tvOtherReply);

        holder.setGone(R.id.tv_my_reply, false);

        holder.setGone(R.id.tv_star_name, true);
        holder.setText(R.id.tv_star_name, bean.getPostCreateNick());

        holder.setGone(R.id.mask_view, bean.isTheaterVideo());

        if (bean.isTargetDelete()) {
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.goods_default)
                    .into((ImageView) holder.getView(R.id.img_chatlog));
        } else {
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getTargetImage(false))
                    .setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));
        }

        holder.setText(R.id.tv_chatlog, bean.getPostContent());
        holder.setVisible(R.id.tv_reply_click, !bean.isTargetDelete() && !bean.isActionDelete());

        holder.addOnClickListener(R.id.my_reply_parent);
        holder.addOnClickListener(R.id.other_reply_view);
        holder.addOnClickListener(R.id.tv_reply_click);
    }

    /**
     * 剧场条目
     */
    private void convertTheater(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {
        // 处理头像
        bindHeader(holder, bean);

        // 处理评论的文本 xxx 回复你: yyyyyyyy
        TextView tvOtherReply = holder.getView(R.id.tv_other_reply);
        bindReplyText("", "", bean, tvOtherReply);

        holder.setGone(R.id.tv_my_reply, false);

        holder.setGone(R.id.tv_star_name, true);

        // Theater rows take the card title from the target name and the body from
        // getTheaterContent, unlike posts, which use the post nick and post content.
        holder.setText(R.id.tv_star_name, bean.getTargetName());

        // 剧场或者剧本内容
        holder.setText(R.id.tv_chatlog, bean.getTheaterContent());

        holder.setGone(R.id.mask_view, bean.isTheaterVideo());

        // A deleted target loads the default drawable as a resource and no URL, as in the post
        // binder.
        if (bean.isTargetDelete()) {
            ImageLoaderManager.withContext(mContext)
                    .loadResource(R.drawable.goods_default)
                    .into((ImageView) holder.getView(R.id.img_chatlog));
        } else {
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getTargetImage(false))
                    .setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));
        }

        // 内容被删除时隐藏回复按钮
        holder.setVisible(R.id.tv_reply_click, !bean.isTargetDelete() && !bean.isActionDelete());


        holder.addOnClickListener(R.id.my_reply_parent);
        holder.addOnClickListener(R.id.other_reply_view);
        holder.addOnClickListener(R.id.tv_reply_click);
    }

    /**
     * On tv_other_reply, action deletion is checked before target deletion for all three kinds,
     * and every path that passes opens the action link. On tv_my_reply, each kind checks only
     * target deletion before opening its link.
     */
    private void handleTheaterClick(CommentOrZanWrapper.EventsBean eventsBean, TextView textView) {
        if (textView.getId() == R.id.tv_other_reply) {
            if (eventsBean.isTheater()) {
                if (eventsBean.isActionDelete()) {
                    ToastUtils.showToast(eventsBean.getActionContent(), false);
                    return;
                }

                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
            } else if (eventsBean.isTheaterContent()) {
                if (eventsBean.isActionDelete()) {
                    ToastUtils.showToast(eventsBean.getActionContent(), false);
                    return;
                }

                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
            } else if (eventsBean.isPost()) {
                if (eventsBean.isActionDelete()) {
                    // For posts, a deleted action shows a fixed message rather than the action
                    // content.
                    ToastUtils.showToast("\u8be5\u5185\u5bb9\u5df2\u88ab\u5c4f\u853d\u6216\u5220\u9664", false);
                    return;
                }

                // A reprinted post whose target was deleted does not stop here and still opens the
                // action link.
                if (eventsBean.isTargetDelete() && !eventsBean.isReprintPost()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
            }
            IntentHelper.handleScheme(mContext, eventsBean.getActionLink());
        } else if (textView.getId() == R.id.tv_my_reply) {
            if (eventsBean.isTheater()) {
                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
                // A comment item opens the target link; a reply to my comment opens the second
                // target's link.
                IntentHelper.handleScheme(mContext, eventsBean.isCommentItem() ?
                        eventsBean.getTargetLink() : eventsBean.getSecondTargetLink());
            } else if (eventsBean.isTheaterContent()) {
                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
                // Theater content opens the action link from tv_my_reply too, unlike theater and
                // post rows.
                IntentHelper.handleScheme(mContext, eventsBean.getActionLink());
            } else if (eventsBean.isPost()) {
                if (eventsBean.isTargetDelete()) {
                    ToastUtils.showToast(eventsBean.getTargetContent(), false);
                    return;
                }
                IntentHelper.handleScheme(mContext, eventsBean.isCommentItem() ?
                        eventsBean.getTargetLink() : eventsBean.getSecondTargetLink());
            }
        }
    }

    /**
     * 剧场内容条目
     */
    private void convertTheaterContent(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {

        // Unlike post and theater rows, this binder shows tv_my_reply, built from the target name
        // and my reply text. The card takes its content from the target or the second target,
        // chosen by isCommentItem.
        bindHeader(holder, bean);
        TextView tvOtherReply = holder.getView(R.id.tv_other_reply);
        bindReplyText("", "", bean, tvOtherReply);

        holder.setGone(R.id.tv_my_reply, true);

        holder.setGone(R.id.mask_view, bean.isTheaterVideo());

        holder.setVisible(R.id.tv_reply_click, !bean.isTargetDelete() && !bean.isActionDelete());

        holder.setGone(R.id.tv_star_name, true);

        // A comment item shows the target's name, theater content and image; a reply shows the
        // second target's name, text and image.
        if (bean.isCommentItem()) {
            holder.setText(R.id.tv_star_name, bean.getTargetName());
            holder.setText(R.id.tv_chatlog, bean.getTheaterContent());
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getTargetImage(false))
                    .setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));
        } else {
            holder.setText(R.id.tv_star_name, bean.getSecondTargetName());
            holder.setText(R.id.tv_chatlog, bean.getSecondTargetText());
            ImageLoaderManager.withContext(mContext).loadUrl(bean.getSecondTargetImage())
                    .setPlaceholderResId(R.drawable.goods_default).into((ImageView) holder.getView(R.id.img_chatlog));
        }

        TextView tvMyReply = holder.getView(R.id.tv_my_reply);
        SpanBuilder spanBuilder = new SpanBuilder();

        // The name prefix here is the target name, whereas convertComment uses my own name.
        String name = bean.getTargetName();
        // 文本可用宽度
        int w = ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(18.0F) * 2 - DensityUtils.dp2px(40.0F);
        // The same width rule as convertComment: 780 px on a 1080 px screen at density 3.
        w -= DensityUtils.dp2px(12.0F) * 2;

        if (bean.isMyReplyDeleted()) {
            // Here the deleted text is not wrapped in brackets, unlike convertComment.
            String deleteText = bean.getTargetContent();
            String ellipsizedText = new TextEllipsizeUtils().ellipsizeWithPrefix(tvMyReply, w, name, deleteText, 2);
            appendReplySpans(spanBuilder, "", ellipsizedText, deleteText, "", bean, tvMyReply);
        } else {
            String replyText;
            if (TextUtils.isEmpty(bean.getTargetTextImage())) {
                replyText = new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, w, name, bean.getMyReplyText(), "", 2);
            } else {
                replyText = new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, w, name, bean.getMyReplyText(), "  \u67e5\u770b\u56fe\u7247", 2);
            }

            // The image argument is an empty string, so appendReplySpans adds no thumbnail link in
            // this row.
            appendReplySpans(spanBuilder, "", name, replyText, "", bean, tvMyReply);
        }

        tvMyReply.setText(spanBuilder);
        tvMyReply.setMovementMethod(DebouncedLinkMovementMethod.getInstance());

        holder.addOnClickListener(R.id.my_reply_parent);
        holder.addOnClickListener(R.id.other_reply_view);
        holder.addOnClickListener(R.id.tv_reply_click);
    }

    /**
     * 处理头像
     */
    private void bindHeader(BaseViewHolder holder, final CommentOrZanWrapper.EventsBean bean) {
        // The avatar view receives the avatar, the headwear entity and the icon from getDaRenIcon
        // together.
        AvatarMultiView mAvatarView = holder.getView(R.id.avatarParent);
        mAvatarView.setData(bean.getOtherAvatar(), bean.getHeadWearEntity(), bean.getDaRenIcon());


        ImageView ivKnight = holder.getView(R.id.iv_knight);
        // Knight rows get the creator icon when isTheaterCreator is also true, otherwise the
        // knight icon. Other rows make the view INVISIBLE so the header keeps its spacing.
        if (bean.isTheaterKnight()) {
            LogUtils.logDebug("CommentAdapter", "isTheaterKnight");
            ivKnight.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(mContext)
                    .loadResource(bean.isTheaterCreator() ? R.drawable.icon_theater_create : R.drawable.icon_theater_knight)
                    .into(ivKnight);
        } else {
            ivKnight.setVisibility(View.INVISIBLE);
        }


        // The official badge is shown only when isOfficial is true, since setGone keeps views
        // shown for true.
        holder.setGone(R.id.iv_official, bean.isOfficial());
        // 处理user name
        TextView otherName = holder.getView(R.id.tv_other_name);

        // Both branches set the compound drawable because a recycled holder may still show the
        // actor icon from an earlier row.
        if (bean.isUsedActor()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_comment_actor);
            // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
            // variant, so without setBounds the icon would draw at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            otherName.setCompoundDrawables(null, null, drawable, null);
            otherName.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        } else {
            otherName.setCompoundDrawables(null, null, null, null);
            otherName.setCompoundDrawablePadding(DensityUtils.dp2px(0.0F));
        }
        holder.setText(R.id.tv_other_name, bean.getOtherName());

        // 处理时间
        holder.setText(R.id.tv_time, bean.getFormatTime());
    }

    /**
     * 处理 他人对我的评论
     */
    public void bindReplyText(String replyAction, String replyTo, CommentOrZanWrapper.EventsBean bean, final TextView tvOtherReply) {
        // One span object serves both the action label and the name, drawn dark without underline;
        // the name adds a blue foreground on top of it.
        ClickableSpan spanClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Passing tvOtherReply makes the handlers take their tv_other_reply branch.
                handleItemClick(bean, tvOtherReply);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#262933"));
                ds.setUnderlineText(false);
            }
        };

        // thumb stays empty for a deleted reply, so no image link is added in that case.
        String thumb = "";
        String otherText;

        //被删了
        if (bean.isOtherReplyDeleted()) {
            // Only comment rows wrap the deleted action content in square brackets.
            if (bean.isComment()) {
                otherText = "[" + bean.getActionContent() + "]";
            } else {
                otherText = bean.getActionContent();
            }
        } else {
            thumb = bean.getOtherReplyImage();
            // A live reply provides both an image URL and the HTML text that is styled below.
            otherText = bean.getOtherReplyHtmlText();
        }

        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.appendSpan(replyAction, spanClick)
                .appendSpans(replyTo, spanClick,
                        new ForegroundColorSpan(Color.parseColor("#578af5")));

        // A null text is replaced by an empty string before styling. The callback passed in routes
        // taps to handleItemClick just like spanClick, and the returned Editable receives the
        // image link below.
        Editable editable = new AtStarHelper().addHtmlTextStyle(mContext, spanBuilder, tvOtherReply, otherText == null ? "" : otherText, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                handleItemClick(bean, tvOtherReply);
                return null;
            }
        });


        // The image link is built in its own builder and appended even when it is empty.
        SpanBuilder imageSb = new SpanBuilder();

        if (!TextUtils.isEmpty(thumb)) {
            // thumb is assigned twice, so it is not effectively final and cannot be captured by
            // the anonymous span; this final copy can be.
            final String imageUrlCopy = thumb;
            imageSb.appendImage("", new VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan("\u67e5\u770b\u56fe\u7247", new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            PhotoViewDialog dialog = new PhotoViewDialog(mContext, imageUrlCopy, false, true, false, false);
                            dialog.showDialog();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#578af5"));
                            ds.setUnderlineText(false);
                        }
                    });
        }

        editable.append(imageSb);
        tvOtherReply.setText(editable);


        // Without this movement method none of the clickable spans above would respond to taps.
        tvOtherReply.setMovementMethod(DebouncedLinkMovementMethod.getInstance());


    }


    @Override
    protected void convert(BaseViewHolder helper, CommentOrZanWrapper.EventsBean item) {
        // The first true flag in this order decides the binder. A row matching none gets no
        // binding and only the child click registration below.
        if (item.isComment()) {
            convertComment(helper, item);
        } else if (item.isTheater()) {
            convertTheater(helper, item);
        } else if (item.isTheaterContent()) {
            convertTheaterContent(helper, item);
        } else if (item.isPost()) {
            convertPost(helper, item);
        } else if (item.isDDCircle()) {
            convertDDCircle(helper, item);
        }
        // Registered for every row regardless of its kind, after the kind-specific registrations.
        helper.addOnClickListener(R.id.img_avatar, R.id.iv_wear, 2131298776);
    }


    /**
     * Builds, in order, an optional action label, a blue clickable name, a clickable body and an
     * optional thumbnail with a link label. Taps are dispatched with tvMyReply, so the handlers
     * take their tv_my_reply branch. The dispatch has no DD circle case.
     */
    public void appendReplySpans(SpanBuilder spanBuilder, String replyAction, String replyTo, String myReplyText, final String image, final CommentOrZanWrapper.EventsBean bean, TextView tvMyReply) {
        ClickableSpan spanClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (bean.isComment()) {
                    handleCommentClick(bean, tvMyReply);
                } else if (bean.isTheater()) {
                    handleTheaterClick(bean, tvMyReply);
                } else if (bean.isTheaterContent()) {
                    handleTheaterClick(bean, tvMyReply);
                } else if (bean.isPost()) {
                    handleTheaterClick(bean, tvMyReply);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#262933"));
                ds.setUnderlineText(false);
            }
        };
        // Both appended parts share one click span; the name span also gets the blue foreground.
        spanBuilder.appendSpan(replyAction, spanClick)
                .appendSpans(replyTo, spanClick,
                        new ForegroundColorSpan(Color.parseColor("#578af5")));
        spanBuilder.appendSpan(myReplyText, spanClick);

        // The link is added only when image is non-empty, which callers use to match the suffix
        // reserved while ellipsizing.
        if (!TextUtils.isEmpty(image)) {
            spanBuilder.appendImage("", new VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan("\u67e5\u770b\u56fe\u7247", new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // image is a final parameter, so the anonymous span can capture it
                            // directly without a copy.
                            PhotoViewDialog dialog = new PhotoViewDialog(mContext, image, false, true, false, false);
                            dialog.showDialog();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#578af5"));
                            ds.setUnderlineText(false);
                        }
                    });
        }
    }


}
