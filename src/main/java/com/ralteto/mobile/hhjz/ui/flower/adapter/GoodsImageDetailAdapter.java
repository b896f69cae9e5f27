/*
 * Shows a vertical list of detail images given as URL strings, each sized to the full screen width
 * with a height that keeps the bitmap's aspect ratio. convert tags the recycled image view with
 * its URL and loads the bitmap into a custom target. The target's callbacks touch the view only
 * while the tag still matches. This stops a late load for an earlier item from overwriting a view
 * after it has been rebound to another URL.
 */
package com.ralteto.mobile.hhjz.ui.flower.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class GoodsImageDetailAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public GoodsImageDetailAdapter(@Nullable List<String> data) {
        super(R.layout.item_images_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img_ad);
        // The tag is keyed by the view id, and both callbacks below compare against it.
        imageView.setTag(R.id.img_ad, item);
        ImageLoaderManager.withContext(mContext)
                .asBitmap()
                .setUrl(item)
                .setPlaceholderResId(R.drawable.goods_detail_place_holder)
                .setErrorResId(R.drawable.goods_detail_place_holder)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The placeholder is shown only if the view still belongs to this URL.
                        if (item.equals(imageView.getTag(R.id.img_ad))) {
                            imageView.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (!item.equals(imageView.getTag(R.id.img_ad))) {
                            return;
                        }
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Multiplying by 1.0f makes the division floating point. A 750x1500 bitmap
                        // gives a ratio of 2.0, and on a 1080-pixel-wide screen the height below
                        // becomes 2160.
                        float ratio = height / (width * 1.0f);
                        // The width is MATCH_PARENT, so only the computed height sets the view's
                        // size.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.height = (int) (ScreenUtil.queryScreenWidth() * ratio);
                        imageView.setLayoutParams(lp);
                        imageView.setImageBitmap(resource);
                    }
                });

    }
}
