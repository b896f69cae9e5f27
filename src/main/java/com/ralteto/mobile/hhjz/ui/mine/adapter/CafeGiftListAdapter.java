/*
 * Binds gift entries to rows showing the gift image as a bitmap with a placeholder, the gift name,
 * and the count.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.GiftCafe;

import java.util.List;

public class CafeGiftListAdapter extends BaseQuickAdapter<GiftCafe, BaseViewHolder> {

    private OnItemClickListener itemClickListener;

    public CafeGiftListAdapter(@Nullable List<GiftCafe> data) {
        super(R.layout.item_cafe_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftCafe item) {
        // Null entries are skipped without binding.
        if (item == null) {
            return;
        }

        ImageView avatarView = helper.getView(R.id.iv_gift_icon);
        ImageLoaderManager.withContext(mContext).asBitmap().setUrl(item.getGiftImg())
                .setPlaceholderResId(R.drawable.role_place_holder).into(avatarView);

        TextView tvName = helper.getView(R.id.tv_gift_name);
        tvName.setText(item.getGiftName());

        TextView tvPrice = helper.getView(R.id.tv_count);
        // String.valueOf makes sure a numeric count is shown as text and never read as a string
        // resource id.
        tvPrice.setText(String.valueOf(item.getNum()));
    }
}
