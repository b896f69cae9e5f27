/*
 * Binds rows of stars for a guard list, each with a circular avatar (default avatar as placeholder
 * and on error), the star name, and a status label. The label's text and colour come from the
 * ReviewStar supplied through setReviewStar. Pending membership is tested before guard membership,
 * so a star in both lists reads as applying. The status label is registered as a clickable child
 * so the host can act on the state shown.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewRecord;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStar;
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform;

import java.util.List;

public class ReviewStarGuardAdapter extends BaseQuickAdapter<ReviewRecord.StarBean, BaseViewHolder> {
    private ReviewStar reviewStar;

    public ReviewStarGuardAdapter(@Nullable List<ReviewRecord.StarBean> data) {
        super(R.layout.item_review_star_guard, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewRecord.StarBean item) {
        if (item == null) {
            return;
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv_star);
        ImageLoaderManager.withContext(mContext).loadUrl(item.head_img)
                .setPlaceholderResId(R.drawable.default_avatar)
                .setErrorResId(R.drawable.default_avatar)
                .setTransformation(new GlideCircleTransform(mContext))
                .into(imageView);
        helper.setText(R.id.tv_star, item.star_name);

        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        // Without a ReviewStar the status label is left untouched. The three cases below are
        // checked in order: pending, then guard, then neither.
        if (reviewStar != null) {
            if (reviewStar.pendingFriends.contains(item)) {
                tvStatus.setText("申请中");
                // Grey marks the pending state. The other two states share the dark colour, so
                // only the label text tells guard apart from not yet applied.
                tvStatus.setTextColor(Color.parseColor("#9196a1"));
            } else {
                if (reviewStar.guardFriends.contains(item)) {
                    tvStatus.setText("辞官");
                    tvStatus.setTextColor(Color.parseColor("#262a33"));
                } else {
                    tvStatus.setText("去申请");
                    tvStatus.setTextColor(Color.parseColor("#262a33"));
                }
            }
        }

        helper.addOnClickListener(R.id.tv_status);
    }

    public void setReviewStar(ReviewStar reviewStar) {
        this.reviewStar = reviewStar;
    }
}
