/*
 * Binds square feed items for a follow list in a RecyclerView, choosing a layout and a binder from
 * each item's view type. The convert method sends types 2, 5 and 7 to the article, text and
 * theater binders, and every other type to the picture binder. Each of these binders first calls
 * bindCommonItem, which fills the shared header, follow button, shortened body text, comment
 * previews and counters, and then adds its own views. Header and button taps are registered as
 * child clicks for the adapter's listener. Taps on the body text go through ClickDispatcher,
 * PostDetailNavigator or IntentHelper, depending on whether the item is a diversion and whether it
 * carries a user identity.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity;
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.ralteto.mobile.hhjz.ui.square.widget.SquareItemPicView;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.utils.TextUtil2;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * Works on SquareItem entries whose item type picks one of the layouts registered in the
 * constructor.
 */
public class OcIslandFollowContentAdapter extends BaseMultiItemQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> {

    /**
     * Types 0, 1, 4 and 6 share the picture layout; 2 is an article, 5 is plain text and 7 is a
     * diversion card.
     */
    public OcIslandFollowContentAdapter(@Nullable List<SquareItemWrapper.SquareItem> data) {
        super(data);
        addItemType(0, R.layout.item_follow_pic);
        addItemType(1, R.layout.item_follow_pic);
        addItemType(2, R.layout.item_follow_article);
        addItemType(4, R.layout.item_follow_pic);
        addItemType(6, R.layout.item_follow_pic);
        addItemType(5, R.layout.item_follow_text);
        addItemType(7, R.layout.item_follow_diversion);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        // Any type not matched here, including 0, 1, 4 and 6, falls to convertPic, so an
        // unregistered type is still bound as a picture post.
        switch (holder.getItemViewType()) {
            case 2:
                convertArticle(holder, item);
                break;
            case 5:
                convertText(holder, item);
                break;
            case 7:
                convertTheater(holder, item);
                break;
            default:
                convertPic(holder, item);
        }

        // These ids are registered after the type-specific binding so that their taps reach the
        // adapter's OnItemChildClickListener instead of being handled here.
        holder.addOnClickListener(R.id.avatar_view, R.id.tv_nick, R.id.img_more, R.id.follow_view,
                R.id.rl_comment, R.id.iv_close, R.id.zanView, R.id.cb_zan,
                R.id.comment_container, R.id.tv_content);
    }


    public void convertArticle(BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        bindCommonItem(holder, item);
        TextView tvTitle = holder.getView(com.nex3z.flowlayout2.R.id.tv_title == 0 ? 0 : io.rong.imkit.R.id.tv_title);
        TextView contentView = holder.getView(R.id.tv_content_real);
        TextView tvCollection = holder.getView(R.id.tv_collection);
        TextView tvCollectionNum = holder.getView(R.id.tv_collection_num);

        tvTitle.setText(item.getArticleTitle());
        tvTitle.setVisibility(TextUtils.isEmpty(item.getArticleTitle()) ? View.GONE : View.VISIBLE);
        AtStarHelper textHelper = new AtStarHelper();
        // The callback passed to AtStarHelper opens the item through ClickDispatcher and records
        // the click; it returns null because the Function0 expects a Unit result.
        Editable editable = textHelper.addHtmlTextStyle(mContext, "", contentView, item.getFormatContent(true, false), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ClickDispatcher.handleItemClick(mContext, item, false);
                trackItemClick(item);
                return null;
            }
        });
        Log.d("convertArticle", "editable:" + editable.toString());
        SpanBuilder span = new SpanBuilder();
        // Article bodies are capped at 125 characters. For example, a 300-character editable keeps
        // characters 0 to 124 and then gets "..." and a "查看全文" link that opens the article detail
        // by post_id. When the text is 125 characters or fewer, this method never calls setText on
        // it.
        if (editable.length() > 125) {
            editable.delete(125, editable.length());
            contentView.setText(editable);
            span.appendSpan("查看全文", new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SquareArticleDetailActivity.Companion.routeActivity(mContext, item.post_id);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#587bc7"));
                    ds.setUnderlineText(false);
                }
            });
            // The ellipsis and the link are appended after setText so that they follow the
            // truncated text.
            contentView.append("...");
            contentView.append(span);
        }
        tvCollection.setText(item.getCollectionName());
        tvCollectionNum.setText(String.format("共%s章", item.getCollectionCount()));
        holder.setGone(R.id.ll_collection, item.hasCollection());
    }

    private void bindCommonItem(BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        AvatarMultiView avatarView = holder.getView(R.id.avatar_view);
        TextView tvNick = holder.getView(R.id.tv_nick);
        TextView contentView = holder.getView(R.id.tv_content);
        LinearLayout commentLayout = holder.getView(R.id.comment_container);
        FlowLayout flowLabel = holder.getView(R.id.flow_label);
        CheckBox cbZan = holder.getView(R.id.cb_zan);
        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        FollowStatusButtonView followView = holder.getView(R.id.follow_view);

        // The follow button is hidden on the current user's own posts. The followed and
        // not-followed states differ only in text, colour and background.
        followView.setVisibility(item.getUserId() == CurrentUser.getUserId() ? View.GONE : View.VISIBLE);
        if (item.is_follow_poster) {
            followView.setText("已关注");
            followView.setTextColor(Color.parseColor("#9196A1"));
            followView.setBackgroundResource(R.drawable.topic_followed_bg);
        } else {
            followView.setText("关注");
            followView.setTextColor(Color.parseColor("#FFB11D"));
            followView.setBackgroundResource(R.drawable.topic_follow_bg);
        }
        // With a user identity, the identity's icon and nickname replace the poster's avatar and
        // nick, and the pendant and badge arguments are left empty.
        if (item.user_identity != null) {
            YcOcUserIdentity userIdentity = item.user_identity;
            avatarView.setData(userIdentity.getIdentityIcon(), "", "");
            tvNick.setText(userIdentity.getIdentityNickName());
        } else {
            //头像
            avatarView.setData(item.getAvatar(), item.getAvatarPendant(), item.getDaRenIcon());
            //用户昵称
            tvNick.setText(item.getNick());

        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // The margin follows the item's pendant even when the identity branch above was used: 18dp
        // without a pendant, 13dp with one.
        if (TextUtils.isEmpty(item.getAvatarPendant())) {
            layoutParams.setMarginStart(DensityUtils.dp2px(18.0F));
        } else {
            layoutParams.setMarginStart(DensityUtils.dp2px(13.0F));
        }
        avatarView.setLayoutParams(layoutParams);
        // ctime is treated as seconds and multiplied by 1000 to give milliseconds for the
        // formatter.
        holder.setText(R.id.tv_time, TimeUtil.INSTANCE.getSquareFormatTime(item.ctime * 1000L));
        if (contentView != null) {
            String text = TextUtil2.nullToEmpty(item.getHtmlText());
            AtStarHelper textHelper = new AtStarHelper();
            Editable editable = textHelper.addHtmlTextStyle(mContext, "", contentView, text, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // The click routes in three ways. A non-diversion item with no identity goes
                    // through ClickDispatcher. A non-diversion item with an identity opens through
                    // PostDetailNavigator with that identity's id, type and icon. A diversion item
                    // opens its content_link scheme. Each route then records the click.
                    if (!item.isDiversion() && item.user_identity == null) {
                        ClickDispatcher.handleItemClick(mContext, item, false);
                    } else if (!item.isDiversion()) {
                        PostDetailNavigator.openSquareItem(mContext, item, false, item.user_identity.getStrIdentityId(),
                                item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                    } else {
                        IntentHelper.handleScheme(mContext, item.content_link);
                    }
                    trackItemClick(item);
                    return null;
                }
            });
            Log.d("convertArticle", "editable:" + editable.toString());
            SpanBuilder span = new SpanBuilder();
            // The shared body is capped at 60 characters. For example, a 90-character editable is
            // cut to 60, followed by "..." and an "展开" link.
            if (editable.length() > 60) {
                editable.delete(60, editable.length());
                contentView.setText(editable);

                span.appendSpan("展开", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Expanding clears this span and hands the untruncated raw string to
                        // setExpandableText, which replaces the view's whole text.
                        span.clear();
                        setExpandableText(contentView, text, item);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#587bc7"));
                        ds.setUnderlineText(false);
                    }
                });
                contentView.append("...");
                contentView.append(span);
            }
            // Visibility is decided by getText(), not by the HTML text that was rendered above.
            contentView.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        }



        List<TheaterCommentEntity> commentList = item.comments;
        // At most two comments are previewed, because the loop stops once i passes 1. For example,
        // five comments with reply_num 5 give two rows and then "查看5条评论".
        if (commentList == null || commentList.size() == 0) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            // Recycled holders keep their old child views, so the container is emptied before rows
            // are added again.
            commentLayout.removeAllViews();
            for (int i = 0; i < item.comments.size(); i++) {
                if (i > 1) break;
                TheaterCommentEntity comment = item.comments.get(i);
                addChildComment(comment, commentLayout);
            }
            if (item.reply_num > 2) {
                addLoadMoreComment(item.reply_num, commentLayout);
            }
        }

        // Labels are always hidden in this adapter.
        flowLabel.setVisibility(View.GONE);
        tvCommentCount.setText(CountFormatter.formatCountOrDefault(item.reply_num, ""));
        cbZan.setText(CountFormatter.formatCountOrDefault(item.zan_num, ""));
        cbZan.setChecked(item.zan);
    }

    /**
     * Builds one preview row: a bold nickname, a colon and grey comment text, plus a "查看图片" marker
     * when the comment has an image.
     */
    private void addChildComment(TheaterCommentEntity item, ViewGroup commentLayout) {
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, commentLayout, false);
        TextView tvText = commentView.findViewById(R.id.tv_text);
        ImageView ivPic = commentView.findViewById(R.id.iv_pic);
        String nick = item.user_identity != null ? item.user_identity.getIdentityNickName() : item.getNick();
        // Nicknames longer than 12 characters are shortened. For example, a 15-character nick
        // keeps its first 12 characters and gains "...".
        if (!TextUtils.isEmpty(nick) && nick.length() > 12) {
            nick = nick.substring(0, 12) + "...";
        }
        String text = item.getContent();
        // Comment text is capped the same way at 20 characters.
        if (text.length() > 20) {
            text = text.substring(0, 20) + "...";
        }
        SpanBuilder sb = new SpanBuilder()
                .appendSpans(nick, new ForegroundColorSpan(Color.parseColor("#262A33")), new StyleSpan(Typeface.BOLD))
                .append(":")
                .appendSpan(text, new ForegroundColorSpan(Color.parseColor("#9196a1")));
        if (!TextUtils.isEmpty(item.getContentImage())) {
            sb.append(" ").appendImage("", new VerticalImageSpan(mContext, R.drawable.icon_thumb))
                    .appendSpan(" 查看图片", new ForegroundColorSpan(Color.parseColor("#587bc7")));
        }
        tvText.setText(sb);

        // The image view is shrunk to zero size with no margin and hidden, so the row shows text
        // only and the image is signalled by the inline icon instead.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.leftMargin = 0;
        ivPic.setLayoutParams(layoutParams);
        ivPic.setVisibility(View.GONE);

        commentLayout.addView(commentView);
    }

    private void addLoadMoreComment(int replyNum, ViewGroup commentLayout) {
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, commentLayout, false);
        TextView tvMore = commentView.findViewById(R.id.tv_more);
        tvMore.setTextColor(Color.parseColor("#262A33"));
        // Builds the load-more text as "查看" plus the formatted reply count plus "条评论".
        String moreText = String.format("%s%s%s", "查看", CountFormatter.formatCountOrDefault(replyNum, ""), "条评论");
        tvMore.setText(moreText);
        commentLayout.addView(commentView);
    }


    /**
     * Turns the full text into one clickable span, using the same three-way routing as
     * bindCommonItem but without click tracking. It returns the builder it set on the view.
     */
    private SpanBuilder setExpandableText(TextView textView, String text, SquareItemWrapper.SquareItem item) {
        SpanBuilder span = new SpanBuilder();
        span.appendSpan(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!item.isDiversion() && item.user_identity == null) {
                    ClickDispatcher.handleItemClick(mContext, item, false);
                } else if (!item.isDiversion()) {
                    PostDetailNavigator.openSquareItem(mContext, item, false, item.user_identity.getStrIdentityId(),
                            item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                } else {
                    IntentHelper.handleScheme(mContext, item.content_link);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#515763"));
                ds.setUnderlineText(false);
            }
        });
        textView.setText(span);
        // A ClickableSpan only receives taps when the TextView has a link movement method, so it
        // is set here after the text.
        textView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        return span;
    }

    private void convertText(BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        bindCommonItem(holder, item);
    }

    private void convertTheater(BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        bindCommonItem(holder, item);
        TextView contentView = holder.getView(R.id.tv_content);
        if (contentView != null) {
            // Theater bodies are capped at 125 characters, and the coloured "...进入小剧场" suffix is
            // always added, even to short text. That suffix is only coloured, not clickable.
            String text = TextUtil2.nullToEmpty(item.getText());
            if (text.length() > 125)
                text = (String) text.subSequence(0, 125);
            SpanBuilder sb = new SpanBuilder().append(text)
                    .appendSpan("...进入小剧场", new ForegroundColorSpan(Color.parseColor("#587bc7")));
            contentView.setText(sb);
            contentView.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            contentView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }
        TextView title = holder.getView(R.id.tv_theater_list_item_title);
        RoundedImageView theaterCover = holder.getView(R.id.iv_theater_list_item_cover);
        TextView theaterTitle = holder.getView(R.id.theater_info_tv_Title);
        TextView theaterMebmer = holder.getView(R.id.theater_info_tv_Param);
        TextView theaterDesc = holder.getView(R.id.theater_info_tv_Desc);
        // The title falls back to "无标题" when either content or its title is null.
        if (item.content != null && item.content.title != null) {
            title.setText(item.content.title);
        } else {
            title.setText("无标题");
        }
        ((TextView) holder.getView(R.id.theater_info_tv_Desc)).setText(TextUtils.isEmpty(item.getTheaterDesc()) ? "暂无简介" : item.getTheaterDesc());
        ImageLoaderManager.withContext(mContext).loadUrl(item.getTheaterCoverImg()).into(theaterCover);
        theaterTitle.setText(item.getTheaterTitle());
        String desc = item.getTheaterDesc();
        theaterDesc.setText(TextUtils.isEmpty(desc) ? "暂无简介" : desc);
        theaterMebmer.setText(item.getTheaterMember());
        // The theater card's root view is registered as an extra child click on top of the shared
        // ids from convert.
        holder.addOnClickListener(R.id.theater_info_ll_Root);
    }

    //图片正文
    private void convertPic(BaseViewHolder holder, SquareItemWrapper.SquareItem item) {
        bindCommonItem(holder, item);
        SquareItemPicView picView = holder.getView(R.id.squareItemPicView);
        // The picture view gets 82dp converted to pixels along with the item.
        picView.bindItem(item, DensityUtils.dp2px(82.0F));
    }

    /**
     * Events are sent only when the adapter's context is a TopicActivity. Video is checked before
     * picture and picture before article, so at most one event fires per click. Any other kind
     * sends nothing.
     */
    private void trackItemClick(SquareItemWrapper.SquareItem item) {
        if (item == null) return;
        if (mContext instanceof TopicActivity) {
            if (item.isVideo()) {
                StatisticsHelper.trackEvent(431);
            } else if (item.isPic()) {
                StatisticsHelper.trackEvent(432);
            } else if (item.isArticle()) {
                StatisticsHelper.trackEvent(433);
            }
        }
    }

    private View createLabelView(String labelStr) {
        // Inflating with a null parent means the layout parameters of the XML root are not applied
        // to the returned view.
        View labelView = LayoutInflater.from(mContext).inflate(R.layout.label_square, null);
        TextView tvPathText = labelView.findViewById(R.id.tv_content);
        tvPathText.setText(labelStr);
        return labelView;
    }

    /**
     * One image or none maps to 1 column, two images to 2, and three or more to 3.
     */
    private int getImageColumns(List<SquareItemWrapper.SquareImage> imgList) {
        if (imgList.size() <= 1) {
            return 1;
        } else if (imgList.size() <= 2) {
            return 2;
        } else {
            return 3;
        }
    }
}
