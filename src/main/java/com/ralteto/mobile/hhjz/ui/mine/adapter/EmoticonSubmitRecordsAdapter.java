/*
 * Binds submitted emoticon records to rows. Each row shows a status icon chosen from the numeric
 * status, a rounded thumbnail of the first image or a default picture, the creator's name and the
 * submission date. Each view is fetched from the holder on every bind, so every branch writes a
 * value to keep recycled rows from showing a previous record.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.EmotIconEntity;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import java.util.List;

public class EmoticonSubmitRecordsAdapter extends BaseQuickAdapter<EmotIconEntity, BaseViewHolder> {

    public EmoticonSubmitRecordsAdapter(@Nullable List<EmotIconEntity> data) {
        super(R.layout.item_emoticon_submit_records, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmotIconEntity entity) {
        // A null entry returns before any view is touched.
        if (entity == null) {
            return;
        }
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageView imageView = helper.getView(R.id.iv_pic);
        TextView tvSamples = helper.getView(R.id.tv_samples);
        TextView tvTime = helper.getView(R.id.tv_time);
        // Codes 1, 2 and 3 select separate icons. Any other code falls back to the same icon as 1.
        switch (entity.status) {
            case 1:
                ivStatus.setImageResource(R.drawable.emoticon_reviewing);
                break;
            case 2:
                ivStatus.setImageResource(R.drawable.emoticon_review_success);
                break;
            case 3:
                ivStatus.setImageResource(R.drawable.emoticon_review_fail);
                break;
            default:
                ivStatus.setImageResource(R.drawable.emoticon_reviewing);
                break;
        }
        // images must be non-null, and only its first URL is shown.
        if (entity.images.size() > 0) {
            // The same default drawable serves as placeholder and error image, and corners are
            // rounded with radius 5 after a center crop.
            ImageLoaderManager.withContext(mContext).asDrawable()
                    .centerCrop()
                    .setPlaceholderResId(R.drawable.goods_default)
                    .setErrorResId(R.drawable.goods_default)
                    .setTransformation(new GlideRoundCenterCropTransform(mContext, 5))
                    .setUrl(entity.images.get(0))
                    .into(imageView);
        } else {
            // Setting the default explicitly replaces any thumbnail left from the row's previous
            // binding.
            imageView.setImageResource(R.drawable.goods_default);
        }
        tvSamples.setText("提交署名:" + entity.creator);
        // cTime is in seconds and is scaled to milliseconds, then formatted to day precision.
        tvTime.setText(TimeUtils.formatDate(entity.cTime * 1000l, "yyyy-MM-dd"));
    }
}
