/*
 * Shows quick emoticons with their names always visible. Each icon is the emoticon's own image
 * when the adapter's intimacy level unlocks it, and a lock image otherwise. The level starts at 0
 * and must be set, then the adapter refreshed, for new lock states to show.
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


public class QuickEmoticonAdapter extends BaseQuickAdapter<Emoticons, BaseViewHolder> {
    private RequestManager requestManager;
    private int intimacyLevel;

    QuickEmoticonAdapter(@Nullable List<Emoticons> data) {
        super(R.layout.item_quick_emoticon, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Emoticons item) {
        ImageView icon = helper.getView(R.id.img_type_icon);
        // The name is set before the lock check, so locked emoticons keep their own name, unlike
        // the panel adapter, which shows the required value.
        helper.setText(R.id.tv_type_name, item.getName());
        // The lock test uses the level last set with setIntimacyLevel.
        boolean canUse = !item.isLocked(intimacyLevel);
        if (canUse) {
            if (item.isFromFile()) {
                requestManager.load(item.getFilePath())
                        .into(icon);
            } else {
                // A resource id that yields no Drawable leaves the icon as it was.
                Drawable drawable = ContextCompat.getDrawable(mContext, item.getImgId());
                if (drawable != null) {
                    requestManager.load(drawable).into(icon);
                }
            }
        } else {
            // Locked emoticons all share this lock image.
            requestManager.load(R.drawable.ic_emoticons_lock)
                    .into(icon);
        }
    }

    public void setIntimacyLevel(int intimacyLevel) {
        this.intimacyLevel = intimacyLevel;
    }


    @Override
    public @NonNull
    BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Created before any convert call on this holder, so convert can use it.
        requestManager = Glide.with(mContext);
        return viewHolder;
    }
}
