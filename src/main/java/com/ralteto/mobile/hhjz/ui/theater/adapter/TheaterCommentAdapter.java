/*
 * Binds theater comment entities into list rows: each row shows the author's avatar, name and
 * medal icons, a relative posting time, optional text and picture, up to two inline replies, and a
 * like counter. convert fills a recycled row for one entity. It hands each reply to
 * addChildComment and, when the reply total exceeds two, calls addLoadMoreView; both append
 * inflated views to the same reply container. Because rows are reused, every dynamically filled
 * container is emptied, and every optional view is resized, on each bind so that nothing from the
 * previous entity survives.
 */
package com.ralteto.mobile.hhjz.ui.theater.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class TheaterCommentAdapter extends BaseQuickAdapter<TheaterCommentEntity, BaseViewHolder> {


    /**
     * The row layout is fixed here; the list may be replaced later through the base adapter's data
     * methods.
     */
    public TheaterCommentAdapter(List<TheaterCommentEntity> data) {
        super(R.layout.item_theater_comment, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, TheaterCommentEntity item) {
        // A null entity leaves the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }

        if (item.creatorInfo != null) {
            ImageView iv_user_header = helper.getView(R.id.iv_user_header);
            TextView tv_user_name = helper.getView(R.id.tv_user_name);

            ImageLoaderManager.withContext(mContext).loadUrl(item.creatorInfo.headimage).setTransformation(new GlideCircleTransform()).into(iv_user_header);
            tv_user_name.setText(item.creatorInfo.nick);

            LinearLayout medalLlp = helper.getView(R.id.ll_medals);
            // Recycled rows keep the medal icons of their previous entity, so they are cleared
            // before this entity's icons are added.
            medalLlp.removeAllViews();
            for (String medalImage : item.creatorInfo.medals) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(12), DensityUtils.dp2px(12));
                iv.setLayoutParams(llp);
                // The margin is set on the same params object already attached to the view, so it
                // still applies once the view is added.
                llp.leftMargin = DensityUtils.dp2px(5);
                ImageLoaderManager.withContext(mContext).loadUrl(medalImage).setOverride(DensityUtils.dp2px(12), DensityUtils.dp2px(12)).into(iv);
                medalLlp.addView(iv);
            }
        }

        long timeStamp = item.ctime;

        // The month from the timestamp is shifted by one before it is compared with the current
        // month. Same day gives "今天 HH:mm", same year gives "MM-dd HH:mm", and anything older
        // includes the year. The stored ctime is multiplied by 1000 for formatting.
        if (DateUtils2.getCurrentYear() == DateUtils2.getYear(timeStamp) && DateUtils2.getCurrentMonth() == DateUtils2.getMonth(timeStamp) + 1 && DateUtils2.getCurrentDay() == DateUtils2.getDay(timeStamp)) {
            helper.setText(R.id.tv_time, "今天 " + TimeUtils.formatDate(timeStamp * 1000, "HH:mm"));
        } else if (DateUtils2.getCurrentYear() == DateUtils2.getYear(timeStamp)) {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(timeStamp * 1000, "MM-dd HH:mm"));
        } else {
            helper.setText(R.id.tv_time, TimeUtils.formatDate(timeStamp * 1000, "yyyy-MM-dd HH:mm"));
        }

        if (item.content != null) {
            TextView tv_text = helper.getView(R.id.tv_content);
            ImageView iv_pic = helper.getView(R.id.iv_pic);

            // Empty text collapses the view to zero height rather than hiding it. The old text
            // stays set, but nothing of it is visible.
            if (TextUtils.isEmpty(item.content.text)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_text.getLayoutParams();
                layoutParams.height = 0;
                tv_text.setLayoutParams(layoutParams);
            } else {

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_text.getLayoutParams();
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                tv_text.setLayoutParams(layoutParams);
                tv_text.setText(item.content.text);
            }

            // Without an image, width, height and margin are all zeroed so the picture takes no
            // space. With an image, the declared pixel size is passed through calcBoundedSize with
            // a bound of 100, and the load is overridden to that same size.
            if (TextUtils.isEmpty(item.content.img_src)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_pic.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.leftMargin = 0;
                iv_pic.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_pic.getLayoutParams();
                int width = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 100)[0];
                int height = ImageSizeUtils.calcBoundedSize(item.content.img_width, item.content.img_height, 100)[1];
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.leftMargin = 0;

                iv_pic.setLayoutParams(layoutParams);
                ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.content.img_src)).setPlaceholderResId(R.drawable.place_holder).setOverride(width, height).into(iv_pic);
            }

        }

        LinearLayout ll_child_comment_container = helper.getView(R.id.ll_child_comment_container);
        // Replies from the previous binding must go before new ones are appended, or a recycled
        // row would show both sets.
        ll_child_comment_container.removeAllViews();
        if (item.childCommentBeanList != null && item.childCommentBeanList.size() != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_child_comment_container.getLayoutParams();
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            ll_child_comment_container.setLayoutParams(layoutParams);
            // At most the first two replies are rendered, even when the list holds more.
            for (int i = 0; i < item.childCommentBeanList.size() && i < 2; i++) {
                addChildComment(item.childCommentBeanList.get(i), ll_child_comment_container);
            }

            // The load-more label uses the total reply count, not the number hidden. For example,
            // childNumm 5 with two replies shown reads "查看5条评论".
            int childNum = item.childNumm;
            if (childNum > 2) {
                //添加一个查看更多
                addLoadMoreView(childNum,ll_child_comment_container);
            }
        } else {
            // With no replies, the container collapses to zero height so it leaves no gap beneath
            // the comment.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_child_comment_container.getLayoutParams();
            layoutParams.height = 0;
            ll_child_comment_container.setLayoutParams(layoutParams);
        }
        TextView zanNumView = helper.getView(R.id.tv_zan_count);
        zanNumView.setText(CountFormatter.formatCount(item.zanNum));
        // The selected state marks whether the current user has liked the comment, presumably
        // styled by a selector in the layout.
        zanNumView.setSelected(item.isZan);
        // This runs after the replies and load-more row are appended. The picture and container
        // ids route taps to the adapter's child-click listener, where the host decides what each
        // tap does.
        helper.addOnClickListener(R.id.tv_zan_count, R.id.tv_jb,R.id.ll_child_comment_container,R.id.ll_load_more, R.id.iv_pic);
    }

    /**
     * Inflates one reply row into parentView. It uses the identity nickname when user_identity is
     * present, and the creator nick otherwise.
     */
    private void addChildComment(TheaterCommentEntity commentEntity, ViewGroup parentView) {


        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_text, parentView, false);

        TextView tv_text = mView.findViewById(R.id.tv_text);
        ImageView iv_pic = mView.findViewById(R.id.iv_pic);
        String name = "";
        if (commentEntity.user_identity != null) {
            name = commentEntity.user_identity.getIdentityNickName();
        } else {
            name = commentEntity.creatorInfo.nick;
        }
        // Names longer than 12 characters are cut to 12 and then "..." is appended. A 15-character
        // name therefore becomes the first 12 characters plus "...".
        if (!TextUtils.isEmpty(name) && name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        // The name and text are HTML-escaped before being wrapped in font tags, so markup typed in
        // a comment shows as plain characters. An empty text leaves only the coloured "name:"
        // prefix.
        if (TextUtils.isEmpty(commentEntity.content.text)) {
            tv_text.setText(Html.fromHtml("<html><font color='#578af5'>" + TextUtils.htmlEncode(String.valueOf(name)) + ":</font></html>"));
        } else {
            tv_text.setText(Html.fromHtml("<html><font color='#578af5'>" + TextUtils.htmlEncode(String.valueOf(name)) + ":</font><font color='#9196a1'>" + TextUtils.htmlEncode(commentEntity.content.text) + "</font></html>"));
        }


        if (TextUtils.isEmpty(commentEntity.content.img_src)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.leftMargin = 0;
            iv_pic.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
            // Replies use a smaller bound of 80 than the top-level picture. Unlike the top-level
            // load, this one sets no size override.
            int width = ImageSizeUtils.calcBoundedSize(commentEntity.content.img_width, commentEntity.content.img_height, 80)[0];
            int height = ImageSizeUtils.calcBoundedSize(commentEntity.content.img_width, commentEntity.content.img_height, 80)[1];
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = 0;

            iv_pic.setLayoutParams(layoutParams);
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(commentEntity.content.img_src)).setPlaceholderResId(R.drawable.place_holder).into(iv_pic);
        }

        parentView.addView(mView);
    }

    /**
     * Appends the "查看 N 条评论" row after the replies. Its ll_load_more id is one of those registered
     * for child clicks in convert.
     */
    private void addLoadMoreView(int childNum,ViewGroup parentView) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_theater_child_comment_load_more, parentView, false);
        TextView tv_tips = mView.findViewById(R.id.tv_more);
        tv_tips.setText(String.format("%s%s%s", "查看", childNum, "条评论"));

        parentView.addView(mView);
    }
}
