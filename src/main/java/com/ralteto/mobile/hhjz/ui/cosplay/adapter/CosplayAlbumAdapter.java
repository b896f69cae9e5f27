/*
 * Binds PhotoItem entries into a grid of square photo cards for a cosplay album. Each bind hides
 * the shadow view and sizes the card to a third of the screen width after a fixed dp margin. Items
 * with a positive icon id load their resolved icon path into the image. Any other item shows the
 * bundled "add" drawable.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PhotoItem;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class CosplayAlbumAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {

    public CosplayAlbumAdapter(@Nullable List<PhotoItem> data) {
        super(R.layout.item_cosplay_photo,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItem item) {

        ImageView ivShadow = helper.getView(R.id.iv_shadow);
        // Hidden on every bind, so a recycled view never keeps a shadow shown earlier.
        ivShadow.setVisibility(View.GONE);
        CardView cardload = helper.getView(R.id.cardview);
        ViewGroup.LayoutParams aGroup = cardload.getLayoutParams();
        // square cells, three per row
        int aGroupSize = (ScreenUtil.queryScreenWidth() - DensityUtils.dpToPx(52.0F)) / 3;
        aGroup.width  = aGroupSize;
        aGroup.height  = aGroupSize;
        cardload.setLayoutParams(aGroup);
        ImageView photoView = helper.getView(R.id.iv_cosplay);
        // An icon id of zero or below marks the add cell, which gets the placeholder drawable
        // instead of a network image.
        if (item.getIconId() > 0){
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.getIconPath())).into(photoView);
        } else {
            ImageLoaderManager.withContext(mContext).loadResource(R.drawable.icon_cosplay_album_add3).into(photoView);
        }

    }

    /**
     * Only http: or https: URLs get the 240x240 resize query appended; null and any other value
     * are returned unchanged.
     */
    private String resizeImageUrl(String url) {
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))){
            return url+"?imageView2/2/w/240/h/240";
        } else {
            return url;
        }
    }

}
