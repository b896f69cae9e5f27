/*
 * Lists roles with their name and avatar. The role at selectedPosition gets a dark name colour and
 * its selected icon; every other role gets a light colour and its plain icon, and both cases show
 * a placeholder while loading. setSelectedPosition rebinds the whole list, so the old and the new
 * highlight both refresh.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainDaoDaoWrapper;

import java.util.List;

public class TrainRolesAdapter extends BaseQuickAdapter<TrainDaoDaoWrapper.RolesEntity, BaseViewHolder> {

    /**
     * -1 means no role is selected, since no layout position equals it.
     */
    private int selectedPosition = -1;

    public TrainRolesAdapter(@Nullable List<TrainDaoDaoWrapper.RolesEntity> data) {
        super(R.layout.item_train_role, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainDaoDaoWrapper.RolesEntity item) {
        holder.setText(R.id.tv_role_name, item.roleName);
        // Compared with the layout position, which counts header views as well; e.g. with one
        // header, the first role is at position 1.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setTextColor(R.id.tv_role_name, Color.parseColor("#262a33"));
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(item.selected_icon)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .into((ImageView) holder.getView(R.id.img_avatar));
        } else {
            holder.setTextColor(R.id.tv_role_name, Color.parseColor("#bcc1cc"));
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(item.icon)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setPlaceholderResId(R.drawable.role_place_holder)
                    .into((ImageView) holder.getView(R.id.img_avatar));
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is refreshed because the previously selected row is not tracked and must
        // lose its highlight too.
        notifyDataSetChanged();
    }
}
