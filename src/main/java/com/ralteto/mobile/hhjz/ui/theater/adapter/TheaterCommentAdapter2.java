/*
 * Binds a list that mixes theater comments with native feed ads, choosing a layout per item type
 * and a bind path per type in convert. Comment rows fill the avatar, nickname, badges, a relative
 * timestamp, rich text, an optional image and up to two child replies, then register child-view
 * clicks that the host handles through the base adapter. The two ad bind paths share bindAdViews
 * for title, icon, logo and interaction registration, then add either a large image or the SDK's
 * video view. A tap on a comment's html text goes through the listener set by
 * setOnCommentClickListener, which may still be null when rows bind.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ad.MultiItemEntityAd;
import com.ralteto.mobile.hhjz.ad.csj.AdCommentItem;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterCommentActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TheaterCommentAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntityAd, BaseViewHolder> {
    private static final String TAG = TheaterCommentAdapter2.class.getSimpleName();
    /**
     * Created once in the constructor and reused for the html text of every comment row.
     */
    private AtStarHelper htmlHelper;

    /**
     * Stays null until setOnCommentClickListener is called, so the text-tap callback checks it on
     * every tap rather than at bind time.
     */
    private OnCommentClickListener commentClickListener;

    /**
     * One instance is shared by every ad row through registerViewForInteraction; it logs clicks
     * and shows, and a creative click records one event plus a second one picked by the type of
     * the hosting screen.
     */
    private TTNativeAd.AdInteractionListener adInteractionListener = new TTNativeAd.AdInteractionListener(){

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            if (ad != null) {
                LogUtils.logWarn(TAG, "广告" + ad.getTitle() + "被点击");
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            if (ad != null) {
                StatisticsHelper.trackEvent(363);
                LogUtils.logWarn(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                // Only a TheaterCommentActivity or TheaterDiscussActivity context adds the second
                // event; any other context records just the first.
                if (mContext instanceof TheaterCommentActivity) {
                    StatisticsHelper.trackEvent(314);
                } else if (mContext instanceof TheaterDiscussActivity) {
                    StatisticsHelper.trackEvent(313);
                }

            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            if (ad != null) {
                LogUtils.logWarn(TAG, "广告" + ad.getTitle() + "展示");
            }
        }
    };



    /**
     * Each addItemType pairs an item type with the layout the base adapter inflates for it;
     * convert binds data only for the entity type and types 3 and 5, so rows of types -404 and
     * 1024 show their layout as inflated.
     */
    public TheaterCommentAdapter2(List<MultiItemEntityAd> data) {
        super(data);
        addItemType(MultiItemEntityAd.ITEM_TYPE_ENTITY, R.layout.item_theater_comment);
        addItemType(-404, R.layout.item_theater_comment_none_ad);
        addItemType(1024, R.layout.item_theater_comment_complex_ad);
        addItemType(3, R.layout.item_theater_comment_large_ad);
        addItemType(5, R.layout.item_theater_comment_video_ad);
        htmlHelper = new AtStarHelper();
    }


    @Override
    protected void convert(@NotNull final BaseViewHolder helper, MultiItemEntityAd item) {
        if (item == null) {
            return;
        }
        // Types with no case here fall through without binding anything.
        switch (item.getItemType()) {
            case MultiItemEntityAd.ITEM_TYPE_ENTITY:
                bindCommentItem(helper, item);
                break;
            case 3:
                bindImageAd(helper, item);
                break;
            case 5:
                bindVideoAd(helper, item);
                break;
        }
    }

    /**
     * 绑定评论数据
     */
    private void bindCommentItem(BaseViewHolder holder, MultiItemEntityAd item) {
        Log.d("TheaterCommentAdapter2", "initCommentLayout");
        // Only a TheaterCommentEntity carries the comment fields; any other item of this type
        // leaves the recycled row as it was.
        if (!(item instanceof TheaterCommentEntity)) {
            return;
        }
        final TheaterCommentEntity   entity = (TheaterCommentEntity) item;
        // Avatar, nickname and badge views are updated only when creatorInfo exists; without it
        // they keep whatever the recycled row last showed.
        if(entity.creatorInfo!=null) {
            AvatarMultiView avatarMultiView = holder.getView(R.id.iv_head);
            TextView tvNick = holder.getView(R.id.tv_nick);

            // Display identity precedence: an imitate bean with a non-empty actor_id wins, then
            // user_identity, and only then the creator's own nick, head image, pendant and daren
            // icon.
            if (entity.imitateBean != null&& !TextUtils.equals("",entity.imitateBean.actor_id)) {
                avatarMultiView.setData(entity.imitateBean.headimg,"","");
                tvNick.setText(entity.imitateBean.nick);
            } else {
                if(entity.user_identity != null){
                    tvNick.setText(entity.user_identity.getIdentityNickName());
                    avatarMultiView.setData(entity.user_identity.getIdentityIcon(),"","");
                }else {
                    tvNick.setText(entity.creatorInfo.nick);
                    avatarMultiView.setData(entity.creatorInfo.headimage, entity.creatorInfo.avatar_pendant, entity.getDaRenIcon());
                }
            }
            ImageView ivKnight = holder.getView(R.id.iv_knight);
            // Knight holders get a badge, with creators drawing the create icon instead; INVISIBLE
            // rather than GONE keeps the badge's space in the layout.
            if (entity.creatorInfo.authorIsTheaterKnight()) {
                ivKnight.setVisibility(View.VISIBLE);
                ImageLoaderManager.withContext(mContext).loadResource(entity.creatorInfo.authorIsTheaterCreator() ? R.drawable.icon_theater_create : R.drawable.icon_theater_knight).into(ivKnight);
            } else {
                ivKnight.setVisibility(View.INVISIBLE);
            }
            holder.setGone(R.id.iv_comment_actor, entity.isUsedActor());
            holder.setGone(R.id.iv_comment_me, entity.isShowMeIcon());
            holder.setVisible(R.id.iv_top, entity.isTop());
        }

        // ctime holds epoch seconds; each format call multiplies by 1000 to get milliseconds, so
        // 1,000 s becomes 1,000,000 ms.
        long time = entity.ctime;
        // Same year, month and day as now gives "今天 HH:mm", same year only gives "MM-dd HH:mm",
        // anything else gives the full "yyyy-MM-dd HH:mm"; the timestamp's month is compared after
        // adding one to it.
        if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(time) && (DateUtils2.getCurrentMonth() == (DateUtils2.monthOfEpochSeconds(time) + 1)) && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(time)) {
            holder.setText(R.id.tv_time, "今天 " + TimeUtils.formatDate(time * 1000, "HH:mm"));
        } else if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(time)) {
            holder.setText(R.id.tv_time, TimeUtils.formatDate(time * 1000, "MM-dd HH:mm"));
        } else {
            holder.setText(R.id.tv_time, TimeUtils.formatDate(time * 1000, "yyyy-MM-dd HH:mm"));
        }

        if (entity.content != null) {
            final TextView tvText = holder.getView(R.id.tv_text);
            ImageView ivPic = holder.getView(R.id.iv_pic);
            // Rows are recycled, so both branches set the height: 0 collapses the text view for
            // empty html, and WRAP_CONTENT restores it for the next comment that has text.
            if (TextUtils.isEmpty(entity.content.getHtml_text())) {
                ConstraintLayout.LayoutParams paramsText = (ConstraintLayout.LayoutParams) tvText.getLayoutParams();
                paramsText.height = 0;
                tvText.setLayoutParams(paramsText);
            } else {
                ConstraintLayout.LayoutParams paramsText = (ConstraintLayout.LayoutParams) tvText.getLayoutParams();
                paramsText.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvText.setLayoutParams(paramsText);
                // Runs when the html text is tapped and passes the detail container, this entity
                // and the position at tap time to the listener; returning null satisfies the Unit
                // result Function0 requires from Java.
                htmlHelper.addHtmlTextStyle(mContext, "", tvText, entity.content.getHtml_text(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Log.d("TheaterCommentAdapter2", "onCommentClickListener==null:" + (commentClickListener == null));
                        if (commentClickListener != null) {
                            commentClickListener.onCommentClick(holder.getView(R.id.fl_detail_container), entity, holder.getLayoutPosition());
                        }
                        return null;
                    }
                });

            }

            // Without an image, width, height and left margin are zeroed as well as GONE, so the
            // constraint layout leaves no gap where the picture was.
            if (TextUtils.isEmpty(entity.content.img_src)) {
                ConstraintLayout.LayoutParams paramsImage = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                paramsImage.width = 0;
                paramsImage.height = 0;
                paramsImage.leftMargin = 0;
                ivPic.setLayoutParams(paramsImage);
                ivPic.setVisibility(View.GONE);
            } else {
                ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                // Both calls use the same source size and 188; index 0 is the width and index 1
                // the height, and the same pair is passed to setOverride so the loaded bitmap
                // matches the view.
                int imgWidth = ImageSizeUtils.calcBoundedSize(entity.content.img_width, entity.content.img_height, 188)[0];
                int imgHeight = ImageSizeUtils.calcBoundedSize(entity.content.img_width, entity.content.img_height, 188)[1];
                imgParams.width = imgWidth;
                imgParams.height = imgHeight;
                imgParams.leftMargin = 0;
                ivPic.setLayoutParams(imgParams);
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(entity.content.img_src)).setPlaceholderResId(R.drawable.place_holder).setOverride(imgWidth, imgHeight).into(ivPic);
                ivPic.setVisibility(View.VISIBLE);

            }
        }

        LinearLayout childCommentContainer = holder.getView(R.id.ll_child_comment_container);
        // A recycled container may still hold the previous row's replies, so it is emptied before
        // anything is added.
        childCommentContainer.removeAllViews();
        if (entity.childCommentBeanList == null || entity.childCommentBeanList.size() == 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) childCommentContainer.getLayoutParams();
            params.height = 0;
            childCommentContainer.setLayoutParams(params);
            childCommentContainer.setVisibility(View.GONE);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) childCommentContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            childCommentContainer.setLayoutParams(params);
            childCommentContainer.setVisibility(View.VISIBLE);
            // At most the first two replies are inflated, whatever the list length, and childNumm
            // rather than the list size decides the load-more row: a list of 3 with childNumm 5
            // shows two replies plus "查看5条评论", while childNumm 2 shows no load-more row.
            for (int i = 0; i < entity.childCommentBeanList.size(); i++) {
                if (i < 2) {
                    TheaterCommentEntity childComment = entity.childCommentBeanList.get(i);
                    addChildCommentView(childComment, childCommentContainer);
                }
            }
            if (entity.childNumm > 2) {
                addLoadMoreView(entity.childNumm, childCommentContainer);
            }
        }

        TextView tvZanCount = holder.getView(R.id.tv_zan_count);
        // The count is formatted for display and the selected state mirrors isZan, letting the
        // view's selector show whether the user has liked it.
        tvZanCount.setText(CountFormatter.formatCount(entity.zanNum));
        tvZanCount.setSelected(entity.isZan);
        // Taps on these child views reach the base adapter's item-child-click listener, where the
        // host tells them apart by view id.
        holder.addOnClickListener(R.id.tv_zan_count, R.id.iv_comment, R.id.ll_child_comment_container, R.id.fl_detail_container, R.id.iv_pic, R.id.iv_head, R.id.tv_nick);
    }

    /**
     * Inflates one reply row into parent; it reads entity.content without a null check and, when
     * user_identity is null, also needs creatorInfo to be non-null.
     */
    private void addChildCommentView(TheaterCommentEntity entity, ViewGroup parent) {
        View childCommentView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, parent, false);
        TextView tvText = childCommentView.findViewById(R.id.tv_text);
        ImageView ivPic = childCommentView.findViewById(R.id.iv_pic);

        String nick = "";
        if (entity.user_identity != null) {
            nick = entity.user_identity.getIdentityNickName();
        } else {
            nick = entity.creatorInfo.nick;
        }
        // Nicknames longer than 12 characters are cut to 12 and followed by "...", so a
        // 15-character nick becomes 12 characters plus the dots; shorter or empty ones stay as
        // they are.
        if(!TextUtils.isEmpty(nick) && nick.length()>12){
            nick = nick.substring(0,12)+"...";
        }
        // user text is escaped before it goes into the html markup
        String safeNick = nick == null ? null : TextUtils.htmlEncode(nick);
        // With no reply text only the nickname and colon are shown in blue; otherwise the escaped
        // reply text follows in grey.
        if (TextUtils.isEmpty(entity.content.text)) {
            tvText.setText(Html.fromHtml("<html><font color='#578af5'>" + safeNick + ":</font></html>"));
        } else {

            tvText.setText(Html.fromHtml("<html><font color='#578af5'>" + safeNick + ":</font><font " + "color='#9196a1'>" + TextUtils.htmlEncode(entity.content.text) + "</font></html>"));
        }

        // Same collapse-or-size rule as the parent comment, but with LinearLayout params and 80 as
        // the size argument; this loader call sets no override size.
        if (TextUtils.isEmpty(entity.content.img_src)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            params.width = 0;
            params.height = 0;
            params.leftMargin = 0;
            ivPic.setLayoutParams(params);
            ivPic.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            int imgWidth = ImageSizeUtils.calcBoundedSize(entity.content.img_width, entity.content.img_height, 80)[0];
            int imgHeight = ImageSizeUtils.calcBoundedSize(entity.content.img_width, entity.content.img_height, 80)[1];
            imgParams.width = imgWidth;
            imgParams.height = imgHeight;
            imgParams.leftMargin = 0;
            ivPic.setLayoutParams(imgParams);
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(entity.content.img_src)).setPlaceholderResId( R.drawable.place_holder).into(ivPic);
            ivPic.setVisibility(View.VISIBLE);
        }
        parent.addView(childCommentView);
    }

    /**
     * Appends a final row reading 查看, the count and 条评论, so a childNumm of 7 reads "查看7条评论".
     */
    private void addLoadMoreView(int childNumm, ViewGroup parent) {
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, parent, false);
        TextView tvMore = moreView.findViewById(R.id.tv_more);
        tvMore.setText(String.format("%s%s%s", "查看", childNumm, "条评论"));
        parent.addView(moreView);
    }


    /**
     * Fills the views every ad layout shares and registers the ad for interaction; bindImageAd and
     * bindVideoAd call it before adding their media, and a null ad returns before any view is
     * touched.
     */
    private void bindAdViews(BaseViewHolder holder, AdCommentItem adCommentItem) {

        TTNativeAd ad = adCommentItem.getAd();
        if (ad == null) {
            return;
        }

        ViewGroup container = (ViewGroup) holder.itemView;
        ImageView ivHead = holder.getView(R.id.iv_head);
        LinearLayout llTitle = holder.getView(R.id.ll_title);
        TextView tvTitle = holder.getView(io.rong.imkit.R.id.tv_title);
        TextView tvDescription = holder.getView(R.id.tv_description);
        FrameLayout flAction = holder.getView(R.id.fl_action);
        TextView tvButton = holder.getView(R.id.tv_button);
        TextView tvExcitation = holder.getView(R.id.tv_excitation);
        ImageView ivLogo = holder.getView(R.id.iv_logo);

        tvTitle.setText(ad.getTitle());
        tvDescription.setText(ad.getDescription());
        Bitmap adLogo = ad.getAdLogo();
        // The logo view is hidden but keeps its space when the SDK supplies no logo bitmap.
        if (adLogo == null) {
            ivLogo.setVisibility(View.INVISIBLE);
        } else {
            ivLogo.setImageBitmap(adLogo);
            ivLogo.setVisibility(View.VISIBLE);
        }
        TTImage icon = ad.getIcon();
        // The icon is loaded circle-cropped only when present and valid; otherwise ivHead keeps
        // whatever the recycled row last held.
        if (icon != null && icon.isValid()) {
            ImageLoaderManager.withContext(mContext).loadUrl(icon.getImageUrl()).circleCrop().into(ivHead);
        }
        tvButton.setText(ad.getButtonText());
        // Download-type ads are handed the activity only when mContext is one; other contexts skip
        // this step.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            if (mContext instanceof Activity) {
                ad.setActivityForDownloadApp((Activity) mContext);
            }
        }
        // The whole row is registered as the creative view and the title block, description and
        // action frame as click views; the SDK then reports taps and shows to
        // adInteractionListener.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(llTitle);
        clickViews.add(tvDescription);
        clickViews.add(flAction);
        ad.registerViewForInteraction(container, creativeViews, clickViews, adInteractionListener);

        String rewardText = adCommentItem.getRewardText();
        // Some ad layouts have no tv_excitation, so the view may be null and the reward step is
        // skipped.
        if (tvExcitation != null) {
            // With reward text the view is shown underlined and fl_excitation is wired for clicks;
            // without it the view is removed from the layout.
            if (rewardText != null && !TextUtils.isEmpty(rewardText)) {
                tvExcitation.setVisibility(View.VISIBLE);
                tvExcitation.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
                holder.addOnClickListener(R.id.fl_excitation);
            } else {
                tvExcitation.setVisibility(View.GONE);
            }
        }

        // Close and fl_remit_ad taps are left to the host through the child-click listener.
        holder.addOnClickListener(R.id.iv_close);
        holder.addOnClickListener(R.id.fl_remit_ad);
    }

    /**
     * bindData 大图广告
     *
     * @param viewHolder     viewHolder
     * @param multiItemEntity 相关数据
     */
    private void bindImageAd(BaseViewHolder viewHolder, MultiItemEntityAd multiItemEntity) {
        /* 判断多条目的ItemType为广告样式，并且ITEM数据是绑定中的子数据*/
        if (!(multiItemEntity instanceof AdCommentItem)) {
            return;
        }
        AdCommentItem ttFeedAd = (AdCommentItem) multiItemEntity;
        TTNativeAd ad = ttFeedAd.getAd();
        if (ad == null) {
            return;
        }
        // Only large-image ads are bound here; any other image mode returns before bindAdViews,
        // leaving the row unbound.
        if (ad.getImageMode() != TTAdConstant.IMAGE_MODE_LARGE_IMG) {
            return;
        }

        //绑定广告view的数据与事件
        bindAdViews(viewHolder,ttFeedAd);

        ImageView ivPic = viewHolder.getView(R.id.iv_ad);
        List<TTImage> imageList = ad.getImageList();
        // Only the first image in the list is shown, and only when it is non-null and valid.
        if (imageList != null && !imageList.isEmpty()) {
            TTImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                //显示大图
                ImageLoaderManager.withContext(mContext).loadUrl(image.getImageUrl()).into(ivPic);
            }
        }
    }


    /**
     * bindData 视频广告
     *
     * @param viewHolder     viewHolder
     * @param multiItemEntity 相关数据
     */
    private void bindVideoAd(BaseViewHolder viewHolder, MultiItemEntityAd multiItemEntity) {
        /* 判断多条目的ItemType为广告样式，并且ITEM数据是绑定中的子数据*/
        if (!(multiItemEntity instanceof AdCommentItem)) {
            return;
        }
        AdCommentItem ttFeedAd = (AdCommentItem) multiItemEntity;
        TTNativeAd ad = ttFeedAd.getAd();
        if (ad == null) {
            return;
        }
        // Only video-mode ads are bound here; other modes return before bindAdViews.
        if (ad.getImageMode() != TTAdConstant.IMAGE_MODE_VIDEO) {
            return;
        }
        //绑定广告view的数据与事件
        bindAdViews(viewHolder,ttFeedAd);
        FrameLayout flContainer = viewHolder.getView(R.id.fl_video_container);
        View adView = ad.getAdView();
        if (adView != null) {
            //视频view尚未添加到其他容器时才放入
            if (adView.getParent() == null) {
                flContainer.removeAllViews();
                flContainer.addView(adView,0);
            }
        }
    }

    /**
     * Receives the detail container view, the tapped comment and its layout position at the moment
     * of the tap.
     */
    public interface OnCommentClickListener {
        void onCommentClick(View view, MultiItemEntityAd item, int position);
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.commentClickListener = onCommentClickListener;
    }


}
