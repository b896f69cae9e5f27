/*
 * Binds each event row of a list of likes on the user's content or comments. A row shows the
 * avatar and badges, a tappable line with the user's own reply, and a box with the content that
 * was liked. convert fills one row and calls buildReplySpans to turn the measured, shortened reply
 * into clickable spans on a SpanBuilder. isCommentItem decides which fields feed the box and which
 * views show. Span taps are handled here; other taps are reported through child click listeners to
 * the code that owns the adapter.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.Color;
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

import java.util.List;

/**
 * Each row uses the item_comment layout and one EventsBean; mContext from the base adapter is used
 * for image loading, dialogs and scheme handling.
 */
public class CommendAdapter extends BaseQuickAdapter<CommentOrZanWrapper.EventsBean, BaseViewHolder> {

    /**
     * data may be null, in which case the base adapter starts with an empty list.
     */
    public CommendAdapter(@Nullable List<CommentOrZanWrapper.EventsBean> data) {
        super(R.layout.item_comment, data);
    }

    /**
     * Called by the base adapter for each visible row. Holders are recycled, so both branches
     * below set the same views to clear state left by an earlier row.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentOrZanWrapper.EventsBean item) {
        AvatarMultiView avatarParent = helper.getView(R.id.avatarParent);
        avatarParent.setData(item.getOtherAvatar(), item.getHeadWearEntity(),item.getDaRenIcon());
        ImageView ivKnight = helper.getView(R.id.iv_knight);
        // INVISIBLE keeps the badge's space in the layout; the creator icon wins over the knight
        // icon when both flags are set.
        if(item.isTheaterKnight()){
            ivKnight.setVisibility(View.VISIBLE);
            ImageLoaderManager.withContext(mContext)
                    .loadResource(item.isTheaterCreator() ? R.drawable.icon_theater_create : R.drawable.icon_theater_knight)
                    .into(ivKnight);
        }else {
            ivKnight.setVisibility(View.INVISIBLE);
        }
        helper.setGone(R.id.iv_official,item.isOfficial());
        helper.setGone(R.id.tv_reply_click,false);
        helper.setText(R.id.tv_name,item.getOtherName());
        helper.setText(R.id.tv_time,item.getFormatTime());
        // The label depends only on isCommentItem.
        helper.setText(R.id.tv_other_reply,item.isCommentItem()?"赞了你的内容":"赞了这条评论");

        // 我的回复：名字后接回复内容，超出两行时省略
        TextView tvMyReply = helper.getView(R.id.tv_my_reply);
        String myName = item.getMyName();
        SpanBuilder spanBuilder = new SpanBuilder();
        // Pixel width available for the reply text; for example, a 1080 px screen at density 3
        // gives 1080 - 108 - 120 - 72 = 780.
        int maxWidth = ScreenUtil.queryScreenWidth() - DensityUtils.dp2px(18) * 2 - DensityUtils.dp2px(40) - DensityUtils.dp2px(12) * 2;
        // When the reply was deleted, the bracketed target content replaces the reply text, and no
        // image link is added because imageUrl is passed as empty.
        if (item.isMyReplyDeleted()){
            String textImage = "[" + item.getTargetContent() + "]";
            String spannableTopStr = new TextEllipsizeUtils().ellipsizeWithPrefix(tvMyReply,
                    maxWidth, myName, textImage, 2);
            buildReplySpans(spanBuilder, spannableTopStr, textImage, "", item);
        }else{
            // The suffix is passed only when getTargetTextImage is non-empty, which is the same
            // condition under which buildReplySpans appends the image link.
            String replyText = TextUtils.isEmpty(item.getTargetTextImage())?new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, maxWidth, myName, item.getMyReplyText(), "", 2):
                    new TextEllipsizeUtils().ellipsizeMiddle(tvMyReply, maxWidth, myName, item.getMyReplyText(), "  查看图片", 2);
            buildReplySpans(spanBuilder, myName, replyText, item.getTargetTextImage(), item);
        }
        tvMyReply.setText(spanBuilder);
        // Without a link movement method, the ClickableSpans in this text would not receive taps.
        tvMyReply.setMovementMethod(DebouncedLinkMovementMethod.getInstance());

        // 被回复的所属内容区域
        if(item.isCommentItem()){
            // 我的回复
            helper.setGone(R.id.tv_my_reply,false);
            // 原内容区域背景
            helper.setBackgroundRes(R.id.rl_origin_content,R.drawable.shape_corner_10_gray);
            // Padding is reset to zero here because a recycled holder may still carry the padding
            // set by the other branch.
            LinearLayout myReplyParent = helper.getView(R.id.my_reply_parent);
            myReplyParent.setPadding(0,0,0,0);
            // 原内容的文本、图片处理
            helper.setGone(R.id.mask_view,item.isVideoContent());
            // Here the box's image, text and name come from the target fields; in the other branch
            // they come from the second-target fields.
            ImageLoaderManager.withContext(mContext).asDrawable().setUrl(item.getTargetImage(!item.isPost())).setPlaceholderResId(R.drawable.goods_default).into((ImageView) helper.getView(R.id.img_chatlog));
            helper.setText(R.id.tv_chatlog,item.getTargetContent());
            helper.setText(R.id.tv_star_name,item.getTargetName());
        }else{
            // 我的回复
            helper.setGone(R.id.tv_my_reply,true);
            // 原内容区域背景
            helper.setBackgroundColor(R.id.rl_origin_content, Color.parseColor("#ffffff"));
            LinearLayout myReplyParent = helper.getView(R.id.my_reply_parent);
            int padding12 = DensityUtils.dp2px(12);
            myReplyParent.setPadding(padding12,padding12,padding12,padding12);
            // 原内容的文本、图片处理
            helper.setGone(R.id.mask_view,item.isVideoContent());
            ImageLoaderManager.withContext(mContext).asDrawable().setUrl(item.getSecondTargetImage()).setPlaceholderResId(R.drawable.goods_default).into((ImageView) helper.getView(R.id.img_chatlog));
            helper.setText(R.id.tv_chatlog,item.getSecondTargetText());
            helper.setText(R.id.tv_star_name,item.getSecondTargetName());
        }

        // 点击事件处理
        helper.addOnClickListener(R.id.other_reply_parent);
        helper.addOnClickListener(R.id.tv_my_reply);
        helper.addOnClickListener(R.id.rl_origin_content);
        helper.addOnClickListener(R.id.img_avatar,R.id.iv_wear,2131298776);
    }

    /**
     * Appends the tappable text and, when imageUrl is non-empty, an icon plus a link that opens
     * the image. The same starSpan object covers both text and matchStarName, so tapping either
     * range behaves the same way.
     */
    public void buildReplySpans(SpanBuilder spanBuilder, String text, String matchStarName, String imageUrl, CommentOrZanWrapper.EventsBean item) {
        ClickableSpan starSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A deleted target shows its stored text as a toast and stops before the link is
                // opened. For other items, a deleted second target is checked before a deleted
                // reply.
                if (item.isCommentItem()){
                    if (item.isTargetDelete()) {
                        // 原评论删除
                        ToastUtils.show(item.getTargetContent(),false);
                        return ;
                    }
                }else{
                    if (item.isSecondTargetDelete()) {
                        // 原内容删除
                        ToastUtils.show(item.getSecondTargetText(),false);
                        return ;
                    }
                    if(item.isMyReplyDeleted()){
                        ToastUtils.show(item.getTargetContent(),false);
                        return;
                    }
                }
                // 跳转到原内容链接
                IntentHelper.handleScheme(mContext, item.getTargetLink());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the text colour and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(Color.parseColor("#262933"));
                ds.setUnderlineText(false);
            }
        };
        // text gets both the click span and a blue foreground span, while matchStarName gets only
        // the click span.
        spanBuilder.appendSpans(text, starSpan, new ForegroundColorSpan(Color.parseColor("#578af5")))
                .appendSpan(matchStarName, starSpan);

        if(!TextUtils.isEmpty(imageUrl)) {
            ClickableSpan imageSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    new PhotoViewDialog(mContext, imageUrl, false, true, false, false).showDialog();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#578af5"));
                    ds.setUnderlineText(false);
                }
            };
            // The icon is appended with empty text directly before the link label.
            spanBuilder.appendImage("", new VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan("查看图片", imageSpan);
        }
    }
}
