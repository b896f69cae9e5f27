/*
 * Binds followed topics to a title and cover image with a default placeholder. The secondary label
 * shows the scaled title only when the item is marked as using a default image.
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

import java.util.List;

public class FollowTopAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
    public FollowTopAdapter(@Nullable List<Follow> data) {
        super(R.layout.item_follow_top, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Follow item) {
        helper.setText(R.id.tv_title, item.title);
        // When the item is not using a default image, the label is set to an empty string.
        helper.setText(R.id.tv_topic_container, item.is_default_image ? item.getScaleTitle() : "");
        ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setPlaceholderResId(R.drawable.icon_follow_default).into((ImageView) helper.getView(R.id.img_cover));
    }


}
