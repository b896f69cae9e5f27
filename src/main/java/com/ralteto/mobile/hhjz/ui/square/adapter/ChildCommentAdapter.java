/*
 * Binds each child comment row: avatar, nick, host badge, a date label, rich content text with an
 * optional reply prefix, an optional picture and a like count. Taps on these views are throttled
 * through RxView and forwarded to a SVDCommentAdapter.CommentListener. The owner supplies that
 * listener with setListener, and also calls setCurrentUserId, setPosition and setZanCountViews.
 * The zanCountViews map is shared with the owner and filled here by comment muid. setZanCountViews
 * must therefore be called before the first row binds, because convert puts into that map
 * directly.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

class ChildCommentAdapter extends BaseQuickAdapter<TheaterCommentEntity, BaseViewHolder> {

    private Context context;
    /**
     * Compared with each row's creator user_id to decide the host badge; stays -1 until
     * setCurrentUserId is called.
     */
    private int currentUserId = -1;
    private SVDCommentAdapter.CommentListener listener;
    /**
     * Position of the parent comment in the outer list, set through setPosition. Content-text taps
     * and like taps report this value, not the row's own adapter position.
     */
    private int position = -1;
    /**
     * Shared helper that renders html text into the content TextView and runs a callback when the
     * text is tapped.
     */
    private AtStarHelper expandHelper = new AtStarHelper();
    /**
     * Owner-supplied map from comment muid to its like-count view. Each bind overwrites the entry
     * for that muid with the view currently showing it.
     */
    private HashMap<String, TextView> zanCountViews;

    public ChildCommentAdapter(Context context, @Nullable List<TheaterCommentEntity> data) {
        super(R.layout.item_square_video_detail_child_comment, data);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TheaterCommentEntity item) {
        ImageView headView = helper.getView(R.id.iv_head);
        TextView nickText = helper.getView(R.id.tv_nick);
        TextView time = helper.getView(R.id.tv_time);
        TextView content = helper.getView(R.id.tv_content);
        FrameLayout flPic = helper.getView(R.id.fl_pic);
        ImageView picImageView = helper.getView(R.id.iv_pic);
        TextView zanCount = helper.getView(R.id.tv_zan_count);
        // Avatar, nick, host badge and user click handlers are set only when creatorInfo exists;
        // with a null creatorInfo these views are not touched.
        if (item.creatorInfo != null) {
            ImageLoaderManager.withContext(context).loadModel(item.creatorInfo.headimage)
                    .setTransformation(new GlideCircleTransform())
                    .into(headView);
            nickText.setText(item.creatorInfo.nick);
            helper.setVisible(R.id.tv_host, item.creatorInfo.user_id == currentUserId);
            // throttleFirst lets the first click through and drops further clicks within one
            // second.
            RxView.clicks(headView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onHeadClick(item, helper, o));
            RxView.clicks(nickText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> onNickClick(item, helper, o));
        }
        // ctime is in epoch seconds; each formatDate call below multiplies it by 1000 to give
        // milliseconds.
        long ctime = item.ctime;
        // Picks one of three labels: same calendar day, same year, or older. For example, a
        // comment from an earlier year fails both checks and shows as year-month-day hour:minute.
        if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime) && DateUtils2.getCurrentMonth() == DateUtils2.monthOfEpochSeconds(ctime) + 1
                && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(ctime)) { //当天
            time.setText(String.format("", TimeUtils.formatDate(ctime * 1000, "")));
        } else if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime)) { //今年
            time.setText(TimeUtils.formatDate(ctime * 1000, ""));
        } else {  //不是今年
            time.setText(TimeUtils.formatDate(ctime * 1000, "yyyy-MM-dd HH:mm"));
        }
        if (item.content != null) {
            // A plain comment, or a reply whose target has the same muid as the root comment,
            // shows its text alone. A reply to any other reply gets a prefix naming the replied-to
            // user. rootCommentBean is read whenever replyCommentBean is non-null, so it must be
            // set in that case.
            if (item.replyCommentBean == null || TextUtils.equals(item.replyCommentBean.muid, item.rootCommentBean.muid)) { //是个评论 或者回复评论
                // Empty text hides the view, and the other branch sets it VISIBLE again, since
                // rows are reused.
                if (TextUtils.isEmpty(item.content.text)) {
                    content.setVisibility(View.GONE);
                } else {
                    // The helper renders the html text; tapping it reports the parent position
                    // through onContentClick.
                    expandHelper.addHtmlTextStyle(context, "", content, item.content.getHtml_text(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (listener != null) {
                                listener.onContentClick(item, position, false);
                            }
                            return null;
                        }
                    });
                    content.setVisibility(View.VISIBLE);
                }
            } else { //回复主评论


                TheaterCommentEntity.CreatorInfoBean creatorInfoBean = item.replyCommentBean.creatorInfo;
                if (creatorInfoBean != null) {
                    String replyName = creatorInfoBean.nick;
                    // Nicknames longer than 12 characters are cut: a 15-character nick keeps its
                    // first 12 characters plus an ellipsis.
                    if (replyName.length() > 12) {
                        replyName = replyName.substring(0, 12) + "...";
                    }
                    content.setVisibility(View.VISIBLE);
                    // The prefix is made of two clickable spans. Tapping the lead span acts like a
                    // tap on the text body. Tapping the replied-to nick opens that user's
                    // SquareMainPageActivity by snuid.
                    SpanBuilder builder = new SpanBuilder()
                            .appendSpan("", new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (listener != null) {
                                        listener.onContentClick(item, position, false);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Drops the default link underline and applies the span's own
                                    // color.
                                    ds.setUnderlineText(false);
                                    ds.setColor(Color.parseColor(""));
                                }
                            })
                            .appendSpan(replyName, new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    SquareMainPageActivity.Companion.start(context, 0, item.replyCommentBean.creatorInfo.snuid);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    ds.setColor(Color.parseColor(""));
                                }
                            });
                    // Passing the prefix builder makes the helper render it ahead of the html
                    // text.
                    expandHelper.addHtmlTextStyle(context, builder, content, item.content.getHtml_text(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (listener != null) {
                                listener.onContentClick(item, position, false);
                            }
                            return null;
                        }
                    });
                }
            }
            // Only the inner ImageView is hidden or shown; the flPic frame keeps whatever
            // visibility it has.
            if (TextUtils.isEmpty(item.content.img_src)) {
                picImageView.setVisibility(View.GONE);
            } else {
                // img_src is resolved through ImageUrlUtils before loading, and a placeholder
                // drawable shows while the image loads.
                ImageLoaderManager.withContext(context).loadModel(ImageUrlUtils.resolveUrl(item.content.img_src))
                        .setPlaceholderResId(R.drawable.place_holder)
                        .into(picImageView);
                picImageView.setVisibility(View.VISIBLE);
            }
        }
        zanCount.setText(CountFormatter.formatCountOrDefault(item.zanNum, ""));
        // Selected state reflects isZan, so the view can style a liked count differently.
        zanCount.setSelected(item.isZan);
        // Registers this row's like view under its muid so the owner can update the count in
        // place. The tag lets the owner read the bound entity back from the view.
        zanCountViews.put(item.muid, zanCount);
        zanCount.setTag(item);
        // Picture, frame and like taps are each throttled to one per second.
        RxView.clicks(picImageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onImageClick(item, o));
        RxView.clicks(flPic).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onContentClick(item, helper, o));
        RxView.clicks(zanCount).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onZanClick(item, o));
    }

    /**
     * Receives every user, image, content and like callback; while it is null, taps do nothing.
     */
    public void setListener(SVDCommentAdapter.CommentListener listener) {
        this.listener = listener;
    }

    //头像
    private void onHeadClick(TheaterCommentEntity item, BaseViewHolder helper, Object o) throws Exception {
        if (listener != null) {
            listener.onUserClick(item, helper.getAdapterPosition());
        }
    }

    //昵称
    private void onNickClick(TheaterCommentEntity item, BaseViewHolder helper, Object o) throws Exception {
        if (listener != null) {
            listener.onUserClick(item, helper.getAdapterPosition());
        }
    }

    //图片
    private void onImageClick(TheaterCommentEntity item, Object o) throws Exception {
        if (listener != null) {
            listener.onImageClick(item);
        }
    }

    //整个内容
    private void onContentClick(TheaterCommentEntity item, BaseViewHolder helper, Object o) throws Exception {
        if (listener != null) {
            listener.onContentClick(item, helper.getAdapterPosition(), false);
        }
    }

    /**
     * Passes the position field set by setPosition, not this row's position.
     */
    private void onZanClick(TheaterCommentEntity item, Object o) throws Exception {
        if (listener != null) {
            listener.onLikeClick(item, position);
        }
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Set this before binding; until then, callbacks that use it receive -1.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setZanCountViews(HashMap<String, TextView> zanCountViews) {
        this.zanCountViews = zanCountViews;
    }
}
