/*
 * Shows avatar images in square cells, each a third of the usable screen width. Each bind first
 * resizes the cell to that size. It then loads the image at the same pixel size, with one drawable
 * serving as both placeholder and error image.
 */
package com.ralteto.mobile.hhjz.ui.role.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class SelectAvatarAdapter extends BaseQuickAdapter<EmoticonBean, BaseViewHolder> {


    public SelectAvatarAdapter(@Nullable List<EmoticonBean> data) {
        super(R.layout.item_select_avatar, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmoticonBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        setSquareSize(imageView);
        // The same size goes to the URL helper and to the override, and RESOURCE disk caching
        // stores the decoded, resized result.
        ImageLoaderManager.withContext(mContext).asDrawable().setUrl(ImageUrlUtils.getResizedUrl(item.url, getImageSize())).setDiskCacheStrategy(DiskCacheStrategy.RESOURCE).setOverride(getImageSize(), getImageSize()).setPlaceholderResId(R.drawable.emotion_image_default).setErrorResId(R.drawable.emotion_image_default)
                .into(imageView);
    }

    // three columns across the screen width, minus paddings and spacing
    public int getImageSize() {
        // Integer division truncates: on a 1080-pixel-wide screen where dp(36) is 108 and dp(15)
        // is 45, the size is 927 / 3 = 309 pixels.
        return (ScreenUtil.getCachedScreenWidth() - DensityUtils.dp(36.0F) - DensityUtils.dp(15.0F)) / 3;
    }

    public void setSquareSize(View view) {
        int width = getImageSize();
        // Changes the layout params the view already has from inflation, so the view must have
        // params before this is called.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        view.setLayoutParams(layoutParams);
    }


}
