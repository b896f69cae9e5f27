/*
 * Binds each followed item into a vertical list row showing its title, latest post text, update
 * count and a cover image, with a fallback drawable if loading fails. Unlike the horizontal strip,
 * every data item gets its own row, with no cap and no tile slots.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import java.util.List;

public class MyFollowListAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
    public MyFollowListAdapter(@Nullable List<Follow> data) {
        super(R.layout.item_my_follow_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Follow item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_post_content, item.lastPostInfo);
        // The scale title is set for every item here, while the horizontal strip sets it only for
        // items with is_default_image.
        helper.setText(2131301025, item.getScaleTitle());
        helper.setText(R.id.tv_update_count, item.getUpdateCount());
        ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setTransformation(new GlideRoundCenterCropTransform(mContext, 8)).setErrorResId(R.drawable.icon_follow_default).into((ImageView) helper.getView(R.id.img_cover));
        ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setErrorResId(R.drawable.icon_follow_default).into((ImageView) helper.getView(R.id.img_cover));
    }
}
