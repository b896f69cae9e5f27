/*
 * Binds the mixed feed of followed content, choosing a layout by item type: article posts, theater
 * "diversion" cards, and a picture layout for every other registered type. Each binder first calls
 * bindCommonContent, which fills the shared parts: author avatar and identity tag, follow button,
 * time, body text, up to two comment previews with a "view all" row, tags, and like and reply
 * counts. Taps on header, like, comment and content views are reported to the host through
 * child-click ids. Tag taps open the topic screen directly, and article text links open the detail
 * screen.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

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
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.VerticalImageSpan;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.contact.utils.TimeUtil;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView;
import com.ralteto.mobile.hhjz.ui.square.widget.SquareItemPicView;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.TextUtil2;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public class FollowContentAdapter extends BaseMultiItemQuickAdapter<SquareItemWrapper.SquareItem, BaseViewHolder> {

    /**
     * Item types 0, 1, 4, 5 and 6 all share the picture layout, type 2 uses the article layout and
     * type 7 uses the diversion layout.
     */
    public FollowContentAdapter(@Nullable List<SquareItemWrapper.SquareItem> data) {
        super(data);
        addItemType(0, R.layout.item_follow_pic);
        addItemType(1, R.layout.item_follow_pic);
        addItemType(2, R.layout.item_follow_article);
        addItemType(4, R.layout.item_follow_pic);
        addItemType(6, R.layout.item_follow_pic);
        addItemType(5, R.layout.item_follow_pic);
        addItemType(7, R.layout.item_follow_diversion);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        // Dispatches on the registered view type rather than on item fields, so only type 2 and
        // type 7 get special binding and everything else is bound as a picture item.
        switch (helper.getItemViewType()) {
            case 2:
                convertArticle(helper, item);
                break;
            case 7:
                convertTheater(helper, item);
                break;
            default:
                convertPic(helper, item);
                break;
        }
        // Registered after the type-specific binding, so every layout reports taps on these ids to
        // the host's child-click listener.
        helper.addOnClickListener(R.id.iv_avatar,
                R.id.tv_nickname,
                R.id.img_more,
                R.id.follow_view,
                R.id.right,
                R.id.top_container,
                R.id.zanView,
                R.id.cb_zan,
                R.id.comment_container,
                R.id.tv_content
        );
    }

    private void convertPic(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        bindCommonContent(helper, item);
        // The 70 + 12 dp value is converted to pixels and passed to the picture view, which uses
        // it to work out its own width.
        int padding = DensityUtil.dpToPxApp(70 + 12);
        SquareItemPicView itemPicView = helper.getView(R.id.item_pic_view);
        itemPicView.bindItem(item, padding);
    }

    private void convertTheater(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        bindCommonContent(helper, item);
        TextView tvContent = helper.getView(R.id.tv_content);
        if (tvContent != null) {
            // Collapses repeated newlines, then caps the text at 125 characters before the suffix
            // is added. A 300-character text keeps its first 125 characters and ends in "...进入小剧场"
            // (enter the little theater).
            String formatContent = TextUtil2.removeConsecutiveNewlines(item.getText());
            if (formatContent.length() > 125) {
                formatContent = (String) formatContent.subSequence(0, 125);
            }
            SpanBuilder spanBuilder = new SpanBuilder()
                    .append(formatContent)
                    .appendSpan("...进入小剧场", new ForegroundColorSpan(Color.parseColor("#587bc7")));
            tvContent.setText(spanBuilder);
            // Visibility follows the raw text, so an item with no text hides the view even though
            // the suffix was set.
            tvContent.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            tvContent.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }

        TextView tvTitle = helper.getView(R.id.tv_article_title);
        RoundedImageView imgCover = helper.getView(R.id.img_cover);
        TextView tvTheaterTitle = helper.getView(R.id.tv_theater_title);
        TextView tvMember = helper.getView(R.id.tv_member);

        // Falls back to "无标题" (untitled) when the content object or its title is missing.
        if (item.content != null && item.content.title != null) {
            tvTitle.setText(item.content.title);
        } else {
            tvTitle.setText("无标题");
        }

        TextView tvTheaterDesc = helper.getView(R.id.tv_desc);
        // An empty theater description is replaced with "暂无简介" (no introduction yet).
        tvTheaterDesc.setText(TextUtils.isEmpty(item.getTheaterDesc()) ? "暂无简介" : item.getTheaterDesc());
        ImageLoaderManager.withContext(mContext).loadUrl(item.getTheaterCoverImg())
                .into(imgCover);

        tvTheaterTitle.setText(item.getTheaterTitle());

        tvMember.setText(item.getTheaterMember());
        // Registered only for this layout, so only theater cards report taps on the theater
        // container.
        helper.addOnClickListener(R.id.theater_container);
    }

    /**
     * Binds the article layout: title, a rich-text introduction capped at 125 characters with a
     * "view full text" link, and the collection name and chapter count.
     */
    public void convertArticle(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        bindCommonContent(helper, item);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_introduce);
        TextView tvCollectionName = helper.getView(R.id.tv_anthology_name);
        TextView tvCollectionCount = helper.getView(R.id.tv_chapter_num);
        tvTitle.setText(item.getArticleTitle());
        // An empty article title removes the title view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(item.getArticleTitle()) ? View.GONE : View.VISIBLE);
        // The callback runs when the styled text is tapped. It opens the item through the click
        // dispatcher and then records the topic-screen statistics event, returning null as the
        // Unit result.
        Editable editable = new AtStarHelper().addHtmlTextStyle(mContext, "", tvContent, item.getFormatContent(true, false), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ClickDispatcher.handleItemClick(mContext, item, false);
                trackItemClick(item);
                return null;
            }
        });
        Log.d("convertArticle", "editable:" + editable.toString());
        // Only over-long text is rewritten here. For a 200-character editable, characters 125 to
        // 199 are deleted, the rest is set, and then "..." and a clickable "查看全文" (view full text)
        // are appended, in that order.
        if (editable.length() > 125) {
            editable.delete(125, editable.length());
            tvContent.setText(editable);
            SpanBuilder spanBuilder = new SpanBuilder();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#587bc7"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the article detail screen for this post id.
                    SquareArticleDetailActivity.Companion.routeActivity(mContext, item.post_id);
                }
            };
            spanBuilder.appendSpan("查看全文", clickableSpan);
            tvContent.append("...");
            tvContent.append(spanBuilder);
        }

        tvCollectionName.setText(item.getCollectionName());
        // A collection count of 8 renders as "共8章" (8 chapters in all).
        tvCollectionCount.setText(String.format("共%s章", item.getCollectionCount()));
        // The collection panel is visible only when the item has a collection, and gone otherwise.
        helper.setGone(R.id.ll_right_container, item.hasCollection());
    }

    /**
     * Fills the views every feed layout shares. Views such as tv_content may be absent from a
     * layout, which is why tvContent is null-checked, while the other views are used directly.
     */
    private void bindCommonContent(BaseViewHolder helper, SquareItemWrapper.SquareItem item) {
        AvatarMultiView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout commentContainer = helper.getView(R.id.comment_container);
        FlowLayout flowLabel = helper.getView(R.id.flow_label);
        CheckBox cbZan = helper.getView(R.id.cb_zan);
        TextView tvReplyCount = helper.getView(R.id.tv_reply_count);
        FollowStatusButtonView followView = helper.getView(R.id.follow_view);
        followView.setBackgroundResource(R.drawable.topic_follow_bg);
        ShadowLayout slIdentity = helper.getView(R.id.sl_identity);
        TextView tvIdentity = helper.getView(R.id.tv_identity);
        followView.setTextColor(Color.parseColor("#FFB11D"));
        // The follow button appears only when the viewer does not already follow the poster and
        // the poster is not the current user.
        followView.setVisibility(!item.is_follow_poster && item.getUserId() != CurrentUser.getUserId() ? View.VISIBLE : View.GONE);
        // With no identity the user's own avatar, pendant and nickname are shown and the tag is
        // gone. Type 1 shows the identity's icon and name with an "OC" tag, type 2 does the same
        // with a "语C" tag, and type 0 shows the user's own profile with the tag INVISIBLE, so it
        // keeps its space. Other values match no case and change none of these views.
        if (item.user_identity == null) {
            ivAvatar.setData(item.getAvatar(), item.getAvatarPendant(), item.getDaRenIcon());
            tvNickname.setText(item.getNick());
            slIdentity.setVisibility(View.GONE);
        } else {
            switch (item.user_identity.getIdentityType()) {
                case 1:
                    ivAvatar.setData(item.user_identity.getIdentityIcon(), "", "");
                    tvNickname.setText(item.user_identity.getIdentityNickName());
                    slIdentity.setVisibility(View.VISIBLE);
                    tvIdentity.setText("OC");
                    slIdentity.setLayoutBackground(Color.parseColor("#ccE3FAEF"));
                    tvIdentity.setTextColor(Color.parseColor("#ee4CC58B"));
                    break;
                case 2:
                    ivAvatar.setData(item.user_identity.getIdentityIcon(), "", "");
                    tvNickname.setText(item.user_identity.getIdentityNickName());
                    slIdentity.setVisibility(View.VISIBLE);
                    tvIdentity.setText("语C");
                    slIdentity.setLayoutBackground(Color.parseColor("#ccE3F8FA"));
                    tvIdentity.setTextColor(Color.parseColor("#ee5BB0BA"));
                    break;
                case 0:
                    ivAvatar.setData(item.getAvatar(), item.getAvatarPendant(), item.getDaRenIcon());
                    tvNickname.setText(item.getNick());
                    slIdentity.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // The avatar's start margin shrinks from 18 dp to 13 dp when a pendant is present.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        if (TextUtils.isEmpty(item.getAvatarPendant())) {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(18));
        } else {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(13));
        }
        ivAvatar.setLayoutParams(layoutParams);
        // ctime is in seconds. Multiplying by the long 1000L does the math in long, so a value of
        // 3,000,000 gives 3,000,000,000 ms instead of overflowing int.
        helper.setText(R.id.tv_time, TimeUtil.INSTANCE.getSquareFormatTime(item.ctime * 1000L));

        if (tvContent != null) {
            String formatContent = TextUtil2.removeConsecutiveNewlines(item.getHtmlText());
            // The body uses the HTML text with no tap callback, while its visibility is decided by
            // the plain text.
            new AtStarHelper().addHtmlTextStyle(mContext, "", tvContent, formatContent, null);
            tvContent.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        }

        // removeAllViews is needed because holders are recycled, and without it comment rows would
        // pile up across binds. With five comments and reply_num 5, two rows are added plus a
        // "view all" row, because that row depends on reply_num rather than on the list size.
        if (item.comments == null || item.comments.size() == 0) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentContainer.setVisibility(View.VISIBLE);
            commentContainer.removeAllViews();
            // 最多展示两条评论
            for (int i = 0; i < item.comments.size() && i < 2; i++) {
                addCommentView(item.comments.get(i), commentContainer);
            }
            if (item.reply_num > 2) {
                addLoadMoreView(item.reply_num, commentContainer);
            }
        }
        // getTags() is used without a null check, so it must return a list. The flow layout is
        // cleared on every bind for the same recycling reason, and each tag opens its topic screen
        // when tapped.
        if (item.getTags().size() == 0) {
            flowLabel.setVisibility(View.GONE);
        } else {
            flowLabel.setVisibility(View.VISIBLE);
            flowLabel.removeAllViews();
            for (String tagName : item.getTags()) {
                View childAt = createTagView(tagName);
                flowLabel.addView(childAt);
                childAt.setOnClickListener(v -> onTagClick(tagName, v));
            }
        }
        tvReplyCount.setText(CountFormatter.formatCountOrDefault(item.reply_num, ""));
        cbZan.setText(CountFormatter.formatCountOrDefault(item.zan_num, ""));
        // The like box's checked state mirrors whether the item is already liked.
        cbZan.setChecked(item.zan);
    }

    /**
     * Records an event only when the adapter lives in TopicActivity. Video is tested before
     * picture and picture before article, so the first match wins, and any other item records
     * nothing.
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

    /**
     * One picture gives 1 column and two give 2. Three or more give 3, and an empty list also
     * gives 1.
     */
    private int getImageColumnCount(List<SquareItemWrapper.SquareImage> pics) {
        int column = 3;
        if (pics.size() <= 1) {
            column = 1;
        } else if (pics.size() <= 2) {
            column = 2;
        }
        return column;
    }

    /**
     * 添加评论项
     */
    private void addCommentView(TheaterCommentEntity comment, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, parent, false);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);

        String nick;
        if (comment.user_identity != null) {
            nick = comment.user_identity.getIdentityNickName();
        } else {
            nick = comment.getNick();
        }
        // Names longer than 12 characters are cut to 12 plus "...". Content longer than 20
        // characters is cut to 20 plus "...", so a 25-character comment shows its first 20
        // characters.
        if (!TextUtils.isEmpty(nick) && nick.length() > 12) {
            nick = nick.substring(0, 12) + "...";
        }
        String content = comment.getContent();
        if (content.length() > 20) {
            content = content.substring(0, 20) + "...";
        }
        SpanBuilder spanBuilder = new SpanBuilder()
                .appendSpans(nick,
                        new ForegroundColorSpan(Color.parseColor("#262A33")),
                        new StyleSpan(Typeface.BOLD))
                .append(":")
                .appendSpan(content, new ForegroundColorSpan(Color.parseColor("#9196a1")));
        // An attached image is shown only as an inline icon and a "查看图片" (view image) label, not
        // as a thumbnail.
        if (!TextUtils.isEmpty(comment.getContentImage())) {
            spanBuilder.append(" ")
                    .appendImage("", new VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan(" 查看图片", new ForegroundColorSpan(Color.parseColor("#587bc7")));
        }
        tvText.setText(spanBuilder);

        // The picture view's width, height and left margin are zeroed and the view is hidden, so
        // it takes no space in the row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.leftMargin = 0;
        ivPic.setLayoutParams(layoutParams);
        ivPic.setVisibility(View.GONE);
        parent.addView(view);
    }

    /**
     * 添加“查看全部评论”项
     */
    private void addLoadMoreView(int allCount, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, parent, false);
        TextView more = (TextView) view.findViewById(R.id.tv_more);
        more.setTextColor(Color.parseColor("#262A33"));
        // Builds "查看" + formatted count + "条评论", the "view N comments" label.
        more.setText(String.format("%s%s%s", "查看", CountFormatter.formatCountOrDefault(allCount, ""), "条评论"));
        parent.addView(view);
    }


    private void onTagClick(String tagName, View anchor) {
        TopicActivity.Companion.routeActivity(mContext,tagName);
    }

    private View createTagView(String tag) {
        // Inflating with a null parent means the label root's layout attributes are not applied
        // until the flow layout adds it with its own parameters.
        View labelView = LayoutInflater.from(mContext).inflate(R.layout.label_square, null);
        TextView tvTag = labelView.findViewById(R.id.tv_content);
        tvTag.setText(tag);
        return labelView;
    }
}
