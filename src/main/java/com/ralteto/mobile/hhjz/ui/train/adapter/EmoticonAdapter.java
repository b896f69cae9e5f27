/*
 * Binds each emoticon entry to a panel cell, showing its icon, its name and a grey background when
 * selected. onCreateViewHolder stores a Glide request manager, and convert then uses it to load
 * either a file path or a drawable resource into the icon, so a holder must be created before any
 * item is bound.
 */
package com.ralteto.mobile.hhjz.ui.train.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class EmoticonAdapter extends BaseQuickAdapter<Emoticons, BaseViewHolder> {

    /**
     * Set in onCreateViewHolder and null until the first holder is created; convert relies on it
     * being set.
     */
    private RequestManager requestManager;

    EmoticonAdapter(@Nullable List<Emoticons> data) {
        super(R.layout.item_panel_emoticon, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Emoticons item) {
        ImageView img_type_icon = holder.getView(R.id.img_type_icon);
        if (item.isFromFile()) {
            requestManager.load(item.getFilePath()).into(img_type_icon);
        } else {
            // Resource icons are resolved to a Drawable first; if that returns null, the icon view
            // keeps whatever image it showed before.
            Drawable drawable = ContextCompat.getDrawable(mContext, item.getImgId());
            if (drawable != null) {
                requestManager.load(drawable).into(img_type_icon);
            }
        }
        if (item.isSelected()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#eff1f4"));
        } else {
            // A fully transparent background clears the highlight that a recycled, previously
            // selected cell would otherwise keep.
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.setText(R.id.tv_type_name, item.getName());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        requestManager = Glide.with(mContext);
        return viewHolder;
    }
}
