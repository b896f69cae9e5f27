/*
 * Binds saved-post collections into list rows showing name, post count and cover, with a default
 * drawable if the cover fails. Taps on two child views are reported through the adapter's
 * child-click listener.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;

import java.util.List;

public class PostCollectionAdapter extends BaseQuickAdapter<FavoriteEntity, BaseViewHolder> {
    public PostCollectionAdapter(@Nullable List<FavoriteEntity> data) {
        super(R.layout.item_post_collection, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FavoriteEntity item) {
        helper.setText(R.id.tv_title, item.getFavoriteName());
        // Concatenation hands setText a CharSequence, so a numeric count is not taken as a string
        // resource id.
        helper.setText(R.id.tv_content_count,item.getPostNum() + "");
        ImageLoaderManager.withContext(mContext).loadUrl(item.getCoverImg()).setErrorResId(R.drawable.icon_collect_default).into((ImageView) helper.getView(R.id.cover));
        // Clicks on right and content reach whatever OnItemChildClickListener the host registers.
        helper.addOnClickListener(R.id.right, R.id.content);
    }
}
