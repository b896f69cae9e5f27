/*
 * Adapts the banner widget's image-loading hook to ImageLoaderManager, so each banner page loads
 * its path center-cropped into the ImageView, with the same placeholder shown while loading and on
 * error.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderManager.withContext(context).loadModel(path)
                .setPlaceholderResId(R.drawable.goods_detail_banner_place_holder)
                .setErrorResId(R.drawable.goods_detail_banner_place_holder)
                .centerCrop()
                .into(imageView);
    }

}
