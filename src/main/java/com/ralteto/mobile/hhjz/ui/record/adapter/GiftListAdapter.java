/*
 * Fills each gift row with the gift icon, which is loaded from its URL, plus the sender's name,
 * the gift name and the time text.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean;

import java.util.List;

public class GiftListAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    public GiftListAdapter(@Nullable List<GiftBean> data) {
        super(R.layout.item_gift_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GiftBean item) {
        // A null entry leaves the row's views as they were last bound.
        if (item == null) {
            return;
        }
        ImageView img_gift = holder.getView(R.id.img_gift);
        // DiskCacheStrategy.RESOURCE makes Glide keep only the decoded, transformed image on disk,
        // not the original download.
        ImageLoaderManager.withContext(mContext).loadUrl(item.giftIcon).setDiskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img_gift);
        holder.setText(R.id.tv_name, item.starName);
        holder.setText(R.id.tv_gift_name, item.giftName);
        holder.setText(R.id.tv_time, item.ctimeStr);
    }
}
