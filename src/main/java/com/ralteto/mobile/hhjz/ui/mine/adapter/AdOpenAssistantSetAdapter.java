/*
 * Binds splash image entries to rounded thumbnails, where the entry with use == 1 gets a 4px
 * border and the select marker. Each image loads asynchronously into a SimpleTarget, and a URL
 * stored in the view's tag drops results that arrive after the view has been rebound.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageEntity;

import java.util.List;

public class AdOpenAssistantSetAdapter extends BaseQuickAdapter<AdSplashImageEntity, BaseViewHolder> {


    public AdOpenAssistantSetAdapter(@Nullable List<AdSplashImageEntity> data) {
        super(R.layout.item_ad_open_assistant_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdSplashImageEntity item) {
        // A null entry leaves the row unbound.
        if (item == null) return;

        RoundedImageView ivPic = helper.getView(R.id.iv_pic);
        if (item.use == 1) {
            ivPic.setBorderWidth(4.0F);
        } else {
            ivPic.setBorderWidth(0.0F);
        }
        // The tag records the URL this row now expects; when the view is recycled and rebound, the
        // tag changes, so a late callback for the old URL fails the equals check below.
        ivPic.setTag(R.id.iv_pic, item.icon_path);
        // Resetting to the placeholder keeps a recycled row from showing the previous entry's
        // image while the new one loads.
        ivPic.setImageResource(R.drawable.place_holder);
        ImageLoaderManager.withContext(mContext).loadUrl(item.icon_path).setPlaceholderResId(R.drawable.place_holder).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (TextUtils.equals((CharSequence) ivPic.getTag(R.id.iv_pic), item.icon_path)) {
                    ivPic.setImageDrawable(resource);
                }
            }

        });
        // The select marker is visible only for the entry in use.
        helper.setGone(R.id.iv_select, item.use == 1);
    }
}
