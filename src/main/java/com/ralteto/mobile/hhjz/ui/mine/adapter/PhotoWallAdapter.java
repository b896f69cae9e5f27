/*
 * Binds photo wall items into a grid of equal squares. Each url loads into a rounded, cropped
 * cover, and the item's flags drive an original badge and a selection overlay.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import java.util.List;

public class PhotoWallAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {

    public PhotoWallAdapter(@Nullable List<EmoticonBean> data) {
        super(R.layout.item_photo_wall,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonBean item) {
        ImageView ivCover = helper.getView(R.id.img);
        ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
        int screenWidth = ScreenUtil.queryScreenWidth();
        // Three columns share the screen width minus 52dp. For example, on a 1080px screen where
        // 52dp is 156px, each square is (1080 - 156) / 3 = 308px.
        int width= (screenWidth- DensityUtils.dpToPxApp(52))/3;
        params.width=width;
        params.height=width;
        ivCover.setLayoutParams(params);
        // The override asks the loader for an image at the square's own size, and the same
        // placeholder is used while loading and on error.
        ImageLoaderManager.withContext(mContext)
                .loadUrl(item.url)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setErrorResId(R.drawable.place_holder).centerCrop()
                .setPlaceholderResId(R.drawable.place_holder).centerCrop()
                .setOverride(width,width)
                .setTransformation(new GlideRoundCenterCropTransform(mContext,10))
                .into(ivCover);
        // The badge shows only when is_original is 1.
        helper.getView(R.id.iv_original).setVisibility(item.is_original==1?View.VISIBLE:View.GONE);

        ImageView ivSelect= helper.getView(R.id.iv_select);
        ivSelect.setSelected(item.isSelected);
        ImageView ivShadow = helper.getView(R.id.iv_shadow);
        // The shadow takes the cover's square params and is visible only while the item is
        // selected; setSelected on iv_select follows the same flag.
        ivShadow.setLayoutParams(params);
        helper.setVisible(R.id.iv_shadow, item.isSelected);
    }
}
