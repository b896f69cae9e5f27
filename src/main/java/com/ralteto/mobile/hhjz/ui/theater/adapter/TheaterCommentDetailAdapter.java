/*
 * Binds each TheaterCommentEntity in a comment-detail list to one row. A row shows the author's
 * avatar, name and badge, and a timestamp whose format depends on how recent it is. It also shows
 * the comment text, with a leading @mention of the reply target when there is one, an optional
 * picture of bounded size, and a count with a selected state. Taps on the text go through
 * AtStarHelper callbacks to notifyCommentClick, which forwards them to the listener set with
 * setClickListener. Taps on the count, picture, avatar and name are registered as child clicks for
 * the base adapter's child-click handling. One AtStarHelper, made in the constructor, serves every
 * row.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper;
import com.ralteto.mobile.hhjz.ui.common.widget.span.SpanBuilder;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.DebouncedLinkMovementMethod;

import kotlin.Unit;

import java.util.List;

public class TheaterCommentDetailAdapter extends BaseQuickAdapter<TheaterCommentEntity, BaseViewHolder> {

    /**
     * Created once in the constructor and reused for every bound row to style the HTML content.
     */
    private AtStarHelper htmlHelper;
    /**
     * Stays null until setClickListener is called, and while it is null, text taps only log.
     */
    private OnCommentClickListener clickListener;

    public TheaterCommentDetailAdapter(List<TheaterCommentEntity> data) {
        // Every row inflates item_theater_comment_detail, and the given list becomes the adapter's
        // data.
        super(R.layout.item_theater_comment_detail, data);
        htmlHelper = new AtStarHelper();
    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterCommentEntity item) {
        // A null entry binds nothing, so the recycled view keeps whatever it showed before.
        if (item == null) {
            return;
        }
        ConstraintLayout view = helper.getView(R.id.ll_root);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The root height is reset to wrap content on every bind, so a recycled row sizes to its
        // current content.
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        // Without creatorInfo, the avatar, name and badge views are not updated in this bind.
        if (item.creatorInfo != null) {
            AvatarMultiView wall = helper.getView(R.id.mav_wall);
            wall.setData(item.creatorInfo.headimage, item.creatorInfo.avatar_pendant, item.getDaRenIcon());
            TextView nickNameTv = helper.getView(R.id.tv_name);
            nickNameTv.setText(item.creatorInfo.nick);
            ImageView iv_knight = helper.getView(R.id.iv_knight);
            // The badge shows only for knights, and among them creators get the create icon while
            // the others get the knight icon. Non-knights get INVISIBLE rather than GONE, so the
            // badge keeps its space in the layout.
            if (item.creatorInfo.authorIsTheaterKnight()) {
                iv_knight.setVisibility(View.VISIBLE);
                int id = item.creatorInfo.authorIsTheaterCreator() ? R.drawable.icon_theater_create : R.drawable.icon_theater_knight;
                ImageLoaderManager.withContext(mContext).loadResource(id).into(iv_knight);
            } else {
                iv_knight.setVisibility(View.INVISIBLE);
            }
        }

        // ctime is in epoch seconds, and every format call below multiplies it by 1000 to get
        // milliseconds.
        long ctime = item.ctime;
        // There are three cases. The same calendar day gives "今天 HH:mm", an earlier day of the
        // current year gives "MM-dd HH:mm", and any other year gives the full "yyyy-MM-dd HH:mm".
        // monthOfEpochSeconds is compared to getCurrentMonth after adding 1.
        if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime) &&
                DateUtils2.getCurrentMonth() == (DateUtils2.monthOfEpochSeconds(ctime) + 1) &&
                DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(ctime)) {
            helper.setText(R.id.tv_time, "今天 " + TimeUtils.formatDate(1000 * ctime, "HH:mm"));
        } else if (DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime)) {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(1000 * ctime, "MM-dd HH:mm"));
        } else {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(1000 * ctime, "yyyy-MM-dd HH:mm"));
        }

        if (item.content != null) {
            TextView tvContent = helper.getView(R.id.tv_content);
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            TheaterCommentEntity theaterCommentEntity = item.replyCommentBean;
            // The plain branch covers a comment with no reply target, or one whose reply target
            // has the same muid as the root comment. It shows the text alone and sends taps to
            // onFirstCommentClick. Any other reply gets an @mention prefix, and its taps go to
            // onNthCommentClick.
            if (theaterCommentEntity == null || TextUtils.equals(theaterCommentEntity.muid, item.rootCommentBean.muid)) {
                // Empty text hides the text view, while the picture below can still show.
                if (TextUtils.isEmpty(item.content.text)) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    // addHtmlTextStyle puts the styled HTML content into tvContent, and the lambda
                    // is its tap callback.
                    htmlHelper.addHtmlTextStyle(mContext, "", tvContent, item.content.getHtml_text(),
                            () -> onFirstCommentClick(item));
                }
            } else {
                tvContent.setVisibility(View.VISIBLE);
                // The returned Editable is kept so the mention can be inserted in front of it and
                // the result set back on the view below.
                Editable append = htmlHelper.addHtmlTextStyle(mContext, "", tvContent, item.content.getHtml_text(),
                        () -> onNthCommentClick(item));
                TheaterCommentEntity.CreatorInfoBean creatorInfo = item.replyCommentBean.creatorInfo;
                if (creatorInfo != null) {
                    String name = creatorInfo.nick;
                    // Nicknames longer than 12 characters are cut to their first 12 plus "...".
                    // For example, a 15-character nick shows 12 characters followed by the dots.
                    if (name.length() > 12) {
                        name = name.substring(0, 12) + "...";
                    }
                    tvContent.setVisibility(View.VISIBLE);
                    // The mention is a ClickableSpan that opens SquareMainPageActivity for the
                    // reply author's snuid. It is drawn without underline and in a fixed color.
                    append.insert(0, new SpanBuilder().appendSpan("@" + name, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // Reads the reply author from the item when the tap happens, not from
                            // the local creatorInfo.
                            SquareMainPageActivity.Companion.start(mContext, 0, item.replyCommentBean.creatorInfo.snuid);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint textPaint) {
                            super.updateDrawState(textPaint);
                            textPaint.setUnderlineText(false);
                            textPaint.setColor(Color.parseColor("#578af5"));
                        }
                    }));
                    tvContent.setText(append);
                    // Without a link movement method, ClickableSpan taps are not delivered to
                    // onClick.
                    tvContent.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
                }
            }

            if (TextUtils.isEmpty(item.content.img_src)) {
                iv_pic.setVisibility(View.GONE);
            } else {
                iv_pic.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams imgLayVal = (ConstraintLayout.LayoutParams) iv_pic.getLayoutParams();
                // The picture is fitted within a bound of 188 by calcBoundedSize. The same width
                // and height go to the layout params and to the loader override, so the loaded
                // image matches the view size.
                int width = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 188)[0];
                int height = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 188)[1];
                imgLayVal.width = width;
                imgLayVal.height = height;
                // The left margin is forced to 0 on every bind.
                imgLayVal.leftMargin = 0;
                iv_pic.setLayoutParams(imgLayVal);
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.content.img_src))
                        .setPlaceholderResId(R.drawable.place_holder).setOverride(width, height).into(iv_pic);
            }
        }
        TextView tvZan = helper.getView(R.id.tv_zan_count);
        // The count text comes from CountFormatter, and the view's selected state mirrors isZan.
        tvZan.setText(CountFormatter.formatCount(item.zanNum));
        tvZan.setSelected(item.isZan);
        // These ids are reported to the base adapter's child-click listener, not to
        // OnCommentClickListener.
        helper.addOnClickListener(R.id.tv_zan_count, R.id.iv_pic, R.id.mav_wall, R.id.tv_name);
    }

    /**
     * Handles a tap on a comment with no separate reply target. It returns null as its Unit result.
     */
    private Unit onFirstCommentClick(TheaterCommentEntity item) {
        Log.d("TheaterCommentDetail", "说明第一次评论");
        notifyCommentClick(item);
        return null;
    }


    /**
     * Handles a tap on a reply aimed at someone other than the root author. It returns null as its
     * Unit result.
     */
    private Unit onNthCommentClick(TheaterCommentEntity item) {
        Log.d("TheaterCommentDetail", "说明第n次评论");
        notifyCommentClick(item);
        return null;
    }

    /**
     * Both text-tap callbacks share this method, and it does nothing when no listener is set.
     */
    private void notifyCommentClick(TheaterCommentEntity item) {
        if (clickListener != null) {
            clickListener.onCommentClick(item);
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns off text-tap forwarding.
     */
    public void setClickListener(OnCommentClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the entity whose text was tapped, in both the plain case and the mention case.
     */
    public interface OnCommentClickListener {
        void onCommentClick(TheaterCommentEntity item);
    }

}
