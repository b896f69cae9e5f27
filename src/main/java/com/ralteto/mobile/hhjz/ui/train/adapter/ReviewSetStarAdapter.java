/*
 * Binds a grid of star rows, each with a circular avatar loaded from head_img (default avatar on
 * error), the star name, and either a dimmed or a full-opacity look. The check flag sets the
 * starting look. Once setReviewStar supplies a ReviewStar that has pending entries, membership in
 * pendingFriends overrides that flag and also shows or hides the applying badge. Taps on the
 * avatar go to the adapter's child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStar;

import java.util.List;

public class ReviewSetStarAdapter extends BaseQuickAdapter<ReviewRecord.StarBean, BaseViewHolder> {
    /**
     * Optional. While it is null, rows get only the check-based dimming and the applying badge is
     * not touched. Setting it does not rebind any rows by itself.
     */
    private ReviewStar reviewStar;

    public ReviewSetStarAdapter(@Nullable List<ReviewRecord.StarBean> data) {
        super(R.layout.item_review_set_star, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewRecord.StarBean item) {
        if (item == null) {
            return;
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(item.head_img)
                .setErrorResId(R.drawable.default_avatar)
                
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setTransformation(new CircleCrop())
                .into(imageView);
        helper.setText(R.id.tv_star, item.star_name);

        // A check of 0 dims the row to half opacity, and any other value shows it fully. Both the
        // avatar and the name are set in each branch because recycled holders keep their previous
        // alpha.
        if (item.check == 0) {
            imageView.setAlpha(0.5F);
            helper.setAlpha(R.id.tv_star, 0.5F);
        } else {
            imageView.setAlpha(1.0F);
            helper.setAlpha(R.id.tv_star, 1);
        }

        ImageView ivApplying = (ImageView) helper.getView(R.id.iv_applying);
        if (reviewStar != null) {
            // Membership is tested with contains, so it depends on how StarBean compares for
            // equality.
            ivApplying.setVisibility(reviewStar.pendingFriends.contains(item) ? View.VISIBLE : View.GONE);
            // With at least one pending entry, pending rows are forced to full opacity and all
            // others to half, whatever their check value. With an empty pending set, the
            // check-based alpha stands.
            if (reviewStar.pendingFriends.size() > 0) {
                if (reviewStar.pendingFriends.contains(item)) {
                    imageView.setAlpha(1.0F);
                    helper.setAlpha(R.id.tv_star, 1);
                } else {
                    imageView.setAlpha(0.5F);
                    helper.setAlpha(R.id.tv_star, 0.5F);
                }
            }
        }

        helper.addOnClickListener(R.id.iv_star);
    }

    public void setReviewStar(ReviewStar reviewStar) {
        this.reviewStar = reviewStar;
    }
}
