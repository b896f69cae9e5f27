/*
 * Binds a feed of SquareItem posts into a list, choosing a layout for each item type and filling
 * it with author, time, a text preview, up to two comment previews, and like and comment counts.
 * convert sends each item to a type-specific binder, and each binder starts with bindCommonFields
 * before filling its own views. Long text is cut and given an inline link that either opens the
 * full post or expands the text in place. A tap on the text opens the post, opens the post-detail
 * screen with the poster's identity, or follows a scheme link. Some taps also record a statistics
 * event when the adapter is shown inside TopicActivity.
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
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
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
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareImage;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareItem;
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

public class YcOcFollowContentAdapter extends BaseMultiItemQuickAdapter<SquareItem, BaseViewHolder> {

    /**
     * Types 0, 1, 4 and 6 share the picture layout, and convert's default branch binds all of them
     * through convertPic.
     */
    public YcOcFollowContentAdapter(@Nullable List<SquareItem> data) {
        super(data);
        addItemType(0, R.layout.item_follow_pic);
        addItemType(1, R.layout.item_follow_pic);
        addItemType(2, R.layout.item_follow_article);
        addItemType(4, R.layout.item_follow_pic);
        addItemType(6, R.layout.item_follow_pic);
        addItemType(5, R.layout.item_follow_text);
        addItemType(7, R.layout.item_follow_diversion);
    }

    /**
     * Called by the base adapter for each row it binds. After the type-specific binding, it
     * registers child view ids so taps on the avatar, nick, more, follow, like, comment and text
     * views reach the adapter's item-child click listener. Any view type other than 2, 5 and 7
     * goes to convertPic.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SquareItem squareItem) {
        switch (baseViewHolder.getItemViewType()) {
            case 2:
                convertArticle(baseViewHolder, squareItem);
                break;
            case 5:
                convertText(baseViewHolder, squareItem);
                break;
            //小剧场
            case 7:
                convertTheater(baseViewHolder, squareItem);
                break;
            default:
                convertPic(baseViewHolder, squareItem);
                break;
        }
        baseViewHolder.addOnClickListener(R.id.avatar_view, R.id.tv_nick, R.id.img_more, R.id.follow_view
                , R.id.tvGoods, R.id.tvChapter, R.id.zanView, R.id.cb_zan, R.id.comment_container, R.id.tv_content);
    }

    /**
     * Theater rows reuse the common header and counts, then replace tv_content with a preview of
     * at most 125 characters plus a fixed theater suffix, and fill the theater card.
     */
    private void convertTheater(BaseViewHolder helper, SquareItem item) {
        bindCommonFields(helper, item);
        TextView tv_content = helper.getView(R.id.tv_content);
        if (tv_content != null) {
            String tempText = TextUtil2.removeConsecutiveNewlines(item.getText());
            // The suffix is appended whether or not the text was cut, so a 40-character text shows
            // all 40 characters followed by the suffix.
            if (tempText.length() > 125) {
                tempText = (String) tempText.subSequence(0, 125);
            }
            SpanBuilder spanBuilder = new SpanBuilder().append(tempText).appendSpan("...进入小剧场", new ForegroundColorSpan(Color.parseColor("#587bc7")));
            tv_content.setText(spanBuilder);
            // Visibility depends on the raw item text, so an empty text hides the view even though
            // the suffix was set.
            tv_content.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
            tv_content.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        }

        TextView tv_theater_title = helper.getView(R.id.tv_theater_title);
        RoundedImageView iv_theater_cover = helper.getView(R.id.iv_theater_cover);
        TextView tv_theater_name = helper.getView(R.id.tv_theater_name);
        TextView tv_theater_member = helper.getView(R.id.tv_theater_member);
        TextView tv_theater_desc = helper.getView(R.id.tv_theater_desc);

        // A missing content object or a null title both fall back to the placeholder title, while
        // an empty non-null title is shown as it is.
        if (item.content == null || item.content.title == null) {
            tv_theater_title.setText("无标题");
        } else {
            tv_theater_title.setText(item.content.title);
        }
        TextView tvContent = helper.getView(R.id.tv_theater_desc);
        tvContent.setText(TextUtils.isEmpty(item.getTheaterDesc()) ? "暂无简介" : item.getTheaterDesc());
        ImageLoaderManager.withContext(mContext).loadUrl(item.getTheaterCoverImg()).into(iv_theater_cover);
        tv_theater_name.setText(item.getTheaterTitle());
        tv_theater_desc.setText(TextUtils.isEmpty(item.getTheaterDesc()) ? "暂无简介" : item.getTheaterDesc());
        tv_theater_member.setText(item.getTheaterMember());
        // This button is registered only for theater rows, on top of the ids registered in
        // convert.
        helper.addOnClickListener(R.id.bt_show_watch);
    }

    /**
     * Picture rows bind the common fields, then pass the item to SquareItemPicView together with
     * 82dp converted to pixels.
     */
    private void convertPic(BaseViewHolder helper, SquareItem item) {
        bindCommonFields(helper, item);
        SquareItemPicView squareView = helper.getView(R.id.square_pic_view);
        squareView.bindItem(item, DensityUtil.dpToPxApp(82f));
    }

    private void convertText(BaseViewHolder helper, SquareItem item) {
        bindCommonFields(helper, item);
    }

    /**
     * Article rows show the title, which is hidden when empty, and a styled body that AtStarHelper
     * builds from getFormatContent(true, false). They also show the collection name and chapter
     * count. Tapping the body opens the item through ClickDispatcher and records a tracking event.
     */
    public void convertArticle(final BaseViewHolder helper, final SquareItem item) {
        bindCommonFields(helper, item);
        TextView tv_title = helper.getView(io.rong.imkit.R.id.tv_title);
        final TextView tv_content = helper.getView(2131300508);
        TextView tv_collection_title = helper.getView(R.id.tv_collection_title);
        TextView tv_collection_count = helper.getView(R.id.tv_collection_count);

        tv_title.setText(item.getArticleTitle());
        tv_title.setVisibility(TextUtils.isEmpty(item.getArticleTitle()) ? View.GONE : View.VISIBLE);
        AtStarHelper starHelper = new AtStarHelper();
        Editable editable = starHelper.addHtmlTextStyle(mContext, "", tv_content, item.getFormatContent(true, false), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ClickDispatcher.handleItemClick(mContext, item, false);
                trackItemClick(item);
                return null;
            }
        });
        Log.d("convertArticle", "editable:" + editable.toString());
        // 超过125字时截断并追加“查看全文”
        if (editable.length() > 125) {
            // The cut is made on the styled Editable, so the 125 characters are counted after
            // AtStarHelper's formatting, and any spans past that point are dropped with the text.
            // The appended link opens the article detail screen by post_id.
            editable.delete(125, editable.length());
            tv_content.setText(editable);
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.appendSpan("查看全文", new ClickableSpan() {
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
            tv_content.append("...");
            tv_content.append(spanBuilder);
        }
        tv_collection_title.setText(item.getCollectionName());
        tv_collection_count.setText(String.format("共%s章", item.getCollectionCount()));
        // The second argument is a visibility flag, so the series tag shows when hasCollection()
        // is true and is gone otherwise.
        helper.setGone(R.id.iv_series_tag, item.hasCollection());
    }

    /**
     * Fills the parts shared by every row type: follow button, avatar and nick, time, text preview
     * with its expand link, comment previews and counts. Only tv_content is checked for null; the
     * other views are used directly, so each layout bound here must contain them.
     */
    private void bindCommonFields(BaseViewHolder helper, SquareItem item) {
        AvatarMultiView avatarMultiView = helper.getView(R.id.avatar_view);
        final TextView tvNick = helper.getView(R.id.tv_nick);
        final TextView tvContent = helper.getView(R.id.tv_content);
        final LinearLayout comment_container = helper.getView(R.id.comment_container);
        final FlowLayout flow_label = helper.getView(R.id.flow_label);
        CheckBox cb_zan = helper.getView(R.id.cb_zan);
        TextView botton_comment_text = helper.getView(R.id.comment_text);
        FollowStatusButtonView followStatusButtonView = helper.getView(R.id.follow_view);
        followStatusButtonView.setBackgroundResource(R.drawable.topic_follow_bg);
        followStatusButtonView.setTextColor(Color.parseColor("#FFB11D"));
        // The follow button is hidden when the viewer already follows the poster or when the
        // post's user id equals the current user's id.
        followStatusButtonView.setVisibility(item.is_follow_poster || item.getUserId() == CurrentUser.getUserId() ? View.GONE : View.VISIBLE);
        // A post made under an identity shows the identity's icon and nick, with empty pendant and
        // badge. Otherwise the poster's own avatar, pendant and badge icon are used.
        if (item.user_identity != null) {
            avatarMultiView.setData(item.user_identity.getIdentityIcon()
                    , "", "");
            tvNick.setText(item.user_identity.getIdentityNickName());
        } else {
            avatarMultiView.setData(item.getAvatar()
                    , item.getAvatarPendant()
                    , item.getDaRenIcon());
            tvNick.setText(item.getNick());
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarMultiView.getLayoutParams();
        // The start margin is 18dp when the item has no avatar pendant and 13dp when it has one,
        // converted to pixels.
        if (TextUtils.isEmpty(item.getAvatarPendant())) {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(18));
        } else {
            layoutParams.setMarginStart(DensityUtil.dpToPxApp(13));
        }
        avatarMultiView.setLayoutParams(layoutParams);
        // ctime is multiplied by 1000L, so it is read as seconds and passed on as milliseconds.
        // The long literal keeps a value such as 1,700,000,000 from overflowing int, because the
        // product 1,700,000,000,000 needs a long.
        helper.setText(R.id.tv_time, TimeUtil.INSTANCE.getSquareFormatTime(item.ctime * 1000L));
        if (tvContent != null) {
            // The cleaned text is final because the expand link later shows it in full.
            final String text = TextUtil2.removeConsecutiveNewlines(item.getHtmlText());
            AtStarHelper starHelper = new AtStarHelper();
            // The callback handles a tap in one of three ways. A non-diversion post with no
            // identity goes through ClickDispatcher. A non-diversion post with an identity opens
            // PostDetailNavigator with the identity's id, type and icon. A diversion post opens
            // its content_link as a scheme. Every tap is then tracked.
            Editable editable = starHelper.addHtmlTextStyle(mContext, "", tvContent, text, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (!item.isDiversion() && item.user_identity == null) {
                        ClickDispatcher.handleItemClick(mContext, item, false);
                    } else if (!item.isDiversion()) {
                        PostDetailNavigator.openSquareItem(mContext, item, false, item.user_identity.getStrIdentityId(), item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
                    } else {
                        IntentHelper.handleScheme(mContext, item.content_link);
                    }
                    trackItemClick(item);
                    return null;
                }
            });
            Log.d("convertArticle", "editable:" + editable.toString());
            // 超过60字时截断并追加“展开”
            if (editable.length() > 60) {
                // Cutting the styled Editable in place drops any spans after index 60. The
                // untouched text string is what the expand link restores later.
                editable.delete(60, editable.length());
                tvContent.setText(editable);
                final SpanBuilder spanBuilder = new SpanBuilder();
                spanBuilder
                        .appendSpan("展开", new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Clicking the expand link clears this builder and, through
                                // bindExpandLink, replaces the whole content with the full text.
                                // The preview comes back only when the row is bound again.
                                spanBuilder.clear();
                                bindExpandLink(tvContent, text, item);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#587bc7"));
                                ds.setUnderlineText(false);
                            }
                        });
                tvContent.append("...");
                tvContent.append(spanBuilder);
            }
            // Visibility depends on getText, while the text shown comes from getHtmlText.
            tvContent.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
        }

        // A null or empty comment list hides the container. Otherwise the container is cleared
        // first, because a recycled row still holds the previous item's comment views.
        if (item.comments == null || item.comments.size() == 0) {
            comment_container.setVisibility(View.GONE);
        } else {
            comment_container.setVisibility(View.VISIBLE);
            comment_container.removeAllViews();
            // At most the first two comments are added. With reply_num 5 and three comments
            // loaded, two comment rows appear plus a load-more row for 5, because the load-more
            // row depends on reply_num rather than on the list size.
            for (int j = 0; j < item.comments.size(); j++) {
                if (j < 2) {
                    addChildComment(item.comments.get(j), comment_container);
                } else {
                    break;
                }
            }
            if (item.reply_num > 2) {
                addLoadMoreView(item.reply_num, comment_container);
            }
        }
        // The label flow is always hidden for these rows.
        flow_label.setVisibility(View.GONE);
        // Both counts go through CountFormatter with an empty default, and the like checkbox's
        // checked state mirrors item.zan.
        botton_comment_text.setText(CountFormatter.formatCountOrDefault(item.reply_num, ""));
        cb_zan.setText(CountFormatter.formatCountOrDefault(item.zan_num, ""));
        cb_zan.setChecked(item.zan);
    }

    /**
     * Replaces the text view's content with the full text as one clickable span. The span uses the
     * same three-way routing as the preview callback but records no tracking event. The text is
     * set as given, without AtStarHelper styling, and the movement method is set so the span
     * receives taps.
     */
    private SpanBuilder bindExpandLink(TextView textView, String text, final SquareItem item) {
        SpanBuilder spanBuilder = new SpanBuilder().appendSpan(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!item.isDiversion() && item.user_identity == null) {
                    ClickDispatcher.handleItemClick(mContext, item, false);
                } else if (!item.isDiversion()) {
                    PostDetailNavigator.openSquareItem(mContext, item, false, item.user_identity.getStrIdentityId(), item.user_identity.getStrIdentityType(), item.user_identity.getIdentityIcon());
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
        textView.setText(spanBuilder);
        textView.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        return spanBuilder;
    }

    /**
     * Inflates a label layout with no parent and puts the text into its tv_content.
     */
    private View createLabelView(String text) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.label_square, null);
        TextView textView = inflate.findViewById(R.id.tv_content);
        textView.setText(text);
        return inflate;
    }

    /**
     * 根据图片数量设置列数
     */
    private int getPicColumnCount(List<SquareImage> picBeans) {
        // Sizes 0 and 1 give one column, 2 gives two columns, and 3 or more give three.
        if (picBeans.size() <= 1) {
            return 1;
        }
        if (picBeans.size() <= 2) {
            return 2;
        }
        return 3;
    }


    /**
     * Builds one comment preview line: the nick in bold, a colon, then the content, plus an inline
     * icon and a picture label when the comment has an image. The nick comes from the identity
     * when there is one and is cut to 12 characters plus an ellipsis. The content is cut to 20, so
     * a 25-character comment shows its first 20 followed by the ellipsis.
     */
    private void addChildComment(TheaterCommentEntity item, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, viewGroup, false);
        TextView tv_text = inflate.findViewById(R.id.tv_text);
        ImageView iv_pic = inflate.findViewById(R.id.iv_pic);
        String nick;
        if (item.user_identity != null) {
            nick = item.user_identity.getIdentityNickName();
        } else {
            nick = item.getNick();
        }

        if (!TextUtils.isEmpty(nick) && nick.length() > 12) {
            nick = nick.substring(0, 12) + "...";
        }
        String content = item.getContent();
        if (content.length() > 20) {
            content = content.substring(0, 20) + "...";
        }
        SpanBuilder builder = new SpanBuilder().appendSpans(nick, new ForegroundColorSpan(Color.parseColor("#262A33")) ,new StyleSpan(Typeface.BOLD))
                .append(":").appendSpan(content, new ForegroundColorSpan(Color.parseColor("#9196a1")));
        if (!TextUtils.isEmpty(item.getContentImage())) {
            builder.append(" ").appendImage( "", new VerticalImageSpan(mContext, R.drawable.icon_thumb, VerticalImageSpan.ALIGN_CENTER))
                    .appendSpan(" 查看图片", new ForegroundColorSpan(Color.parseColor("#587bc7")));
        }
        tv_text.setText(builder);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
        // The separate picture view is collapsed to zero size with no margin and set to GONE,
        // since a comment image is shown only as the inline icon and label.
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.leftMargin = 0;
        iv_pic.setLayoutParams(layoutParams);
        iv_pic.setVisibility(View.GONE);
        viewGroup.addView(inflate);
    }

    /**
     * The footer text is the total count, formatted by CountFormatter, placed between a fixed
     * prefix and a fixed suffix.
     */
    private void addLoadMoreView(int count, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, viewGroup, false);
        TextView tv_more = inflate.findViewById(R.id.tv_more);
        tv_more.setTextColor(Color.parseColor("#262A33"));
        tv_more.setText(String.format("%s%s%s", "查看", CountFormatter.formatCountOrDefault(count, ""), "条评论"));
        viewGroup.addView(inflate);
    }
    
    /**
     * Records a statistics event only when the adapter's context is a TopicActivity. The checks
     * run in the order video, picture, article, so an item that matches more than one gets the
     * first match, and other items get no event.
     */
    private void trackItemClick(SquareItem item) {
        if (item == null) {
            return;
        }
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
}
