/*
 * Feeds a horizontal strip of followed items with at most MAX_ITEMS slots, where the last slot can
 * hold an icon tile instead of a follow. getItemCount limits how many rows exist, and convert
 * picks by layout position whether a slot gets real follow data or a tile.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.square.bean.Follow;

import java.util.List;

public class MyFollowHorizontalListAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {
    /**
     * Slot cap: getItemCount never returns more than this, and slot MAX_ITEMS - 1 (index 7) always
     * becomes a tile.
     */
    public static final int MAX_ITEMS = 8;

    public MyFollowHorizontalListAdapter(@Nullable List<Follow> data) {
        super(R.layout.item_my_follow_horizontal_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Follow item) {
        int layoutPosition = helper.getLayoutPosition();
        // Index 7 always shows a tile. With more than 8 follows it uses icon_follow_all (e.g. 10
        // follows → 8 slots). Otherwise it uses ic_tag_find_more (e.g. exactly 8 follows → slot 7
        // is the tile and the eighth follow is not bound).
        if (MAX_ITEMS - 1 == layoutPosition) {
            if (mData.size() > MAX_ITEMS) {
                helper.setText(R.id.tv_title, "");
                helper.setText(2131301025, "");
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.icon_follow_all).setErrorResId(R.drawable.icon_follow_all).into((ImageView) helper.getView(R.id.img_cover));
            } else {
                helper.setText(R.id.tv_title, "");
                helper.setText(2131301025, "");
                ImageLoaderManager.withContext(mContext).loadResource(R.drawable.ic_tag_find_more).setErrorResId(R.drawable.ic_tag_find_more).into((ImageView) helper.getView(R.id.img_cover));
            }
            helper.setText(R.id.tv_update_count, "");
        } else if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setText(R.id.tv_title, "");
            helper.setText(2131301025, "");
            ImageLoaderManager.withContext(mContext).loadResource(R.drawable.ic_tag_find_more).setErrorResId(R.drawable.ic_tag_find_more).into((ImageView) helper.getView(R.id.img_cover));
            helper.setText(R.id.tv_update_count, "");
        } else {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_post_content, item.lastPostInfo);
            helper.setText(2131301025, item.is_default_image ? item.getScaleTitle() : "");
            helper.setText(R.id.tv_update_count, item.getUpdateCount());
            ImageLoaderManager.withContext(mContext).loadUrl(item.cover).setErrorResId(R.drawable.icon_follow_default).into((ImageView) helper.getView(R.id.img_cover));
        }

        // BaseViewHolder.setGone keeps the count view only while its text is non-empty, so this
        // check must run after the branches above have set that text.
        helper.setGone(R.id.tv_update_count, !TextUtils.isEmpty(((TextView) helper.getView(R.id.tv_update_count)).getText().toString()));
    }

    @Override
    public int getItemCount() {
        // Returns min(size, 8): 3 follows → 3 slots, 12 follows → 8 slots.
        if (mData.size() >= MAX_ITEMS) return MAX_ITEMS;
        return mData.size();
    }
}
