/*
 * Binds a three-column grid of selectable photos, sizing each cell to a square derived from the
 * screen width. Each url loads with one shared rounded-corner transform. GIF urls go through the
 * loader's GIF path and all others through its bitmap path; both ask for a 108dp decode size and
 * use the same placeholder for loading and errors. Each item's selection flag drives the check
 * view and an overlay sized like the cover.
 */
package com.ralteto.mobile.hhjz.ui.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform;

import java.util.List;

public class SelectPhotoAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {
    /**
     * Built once in the constructor from the passed context and reused on every bind, so all loads
     * share one transform instance.
     */
    public GlideRoundCenterCropTransform roundCornerTransform;

    public SelectPhotoAdapter(Context context, @Nullable List<EmoticonBean> data) {
        super(R.layout.item_select_photo, data);
        roundCornerTransform = new GlideRoundCenterCropTransform(context,10);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmoticonBean item) {
        ImageView ivCover = helper.getView(R.id.img);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
        int screenWidth = ScreenUtil.queryScreenWidth();
        // Screen width minus 52dp, divided by three; integer division drops any remainder.
        int width = (screenWidth - DensityUtils.dpToPxApp(52)) / 3;
        params.width = width;
        params.height = width;
        ivCover.setLayoutParams(params);
        // The file check on the url picks between asGif and asBitmap, and the rest of the two
        // chains is identical. In both, the decode size is a fixed 108dp square, independent of
        // the computed cell width.
        if (AppFileUtils.isGifFile(item.url)) {
            ImageLoaderManager.withContext(mContext)
                    .asGif()
                    .setUrl(item.url)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setOverride(DensityUtils.dpToPxApp(108), DensityUtils.dpToPxApp(108))
                    .setErrorResId(R.drawable.place_holder)
                    .setPlaceholderResId(R.drawable.place_holder)
                    .setTransformation(roundCornerTransform).into(ivCover);
        } else {
            ImageLoaderManager.withContext(mContext)
                    .asBitmap()
                    .setUrl(item.url)
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setOverride(DensityUtils.dpToPxApp(108), DensityUtils.dpToPxApp(108))
                    .setErrorResId(R.drawable.place_holder)
                    .setPlaceholderResId(R.drawable.place_holder)
                    .setTransformation(roundCornerTransform).into(ivCover);
        }

        ImageView ivSelect = helper.getView(R.id.iv_select);
        // iv_select's selected state and the shadow's visibility both follow item.isSelected, so
        // they change together when the flag is updated and the row is rebound.
        ivSelect.setSelected(item.isSelected);
        ImageView ivShadow = helper.getView(R.id.iv_shadow);
        // The shadow takes a copy of the cover's params so it overlays the same square.
        ivShadow.setLayoutParams(new ConstraintLayout.LayoutParams(params));
        helper.setVisible(R.id.iv_shadow, item.isSelected);
    }
}
