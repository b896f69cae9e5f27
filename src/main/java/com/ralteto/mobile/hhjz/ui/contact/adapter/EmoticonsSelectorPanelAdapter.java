/*
 * Shows one page of emoticons as cells with an icon and a name. Each icon is loaded through Glide,
 * either from a file path or from a drawable resource id. The Glide request manager is created
 * when a view holder is built, which always happens before convert runs on that holder.
 */
package com.ralteto.mobile.hhjz.ui.contact.adapter;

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


public class EmoticonsSelectorPanelAdapter extends BaseQuickAdapter<Emoticons, BaseViewHolder> {
    /**
     * Assigned in onCreateViewHolder; convert depends on this having run first.
     */
    private RequestManager requestManager;

    EmoticonsSelectorPanelAdapter(@Nullable List<Emoticons> data) {
        super(R.layout.item_panel_emoticon, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Emoticons item) {
        ImageView icon = helper.getView(R.id.img_type_icon);
        helper.setText(R.id.tv_type_name, item.getName());
        if (item.isFromFile()) {
            requestManager.load(item.getFilePath())
                    .into(icon);
        } else {
            // A resource-based emoticon is resolved to a Drawable first; if the id yields none,
            // the icon is left as it was.
            Drawable drawable = ContextCompat.getDrawable(mContext, item.getImgId());
            if (drawable != null) {
                requestManager.load(drawable).into(icon);
            }
        }
    }

    @Override
    public @NonNull
    BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Reassigned on every holder creation with the same context, so each call gives the
        // request manager for this adapter's context.
        requestManager = Glide.with(mContext);
        return viewHolder;
    }
}
