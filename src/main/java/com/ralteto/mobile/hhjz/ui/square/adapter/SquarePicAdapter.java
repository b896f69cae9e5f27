/*
 * Binds the images of one square post, either as one large image or as a grid of square
 * thumbnails. The mode is chosen by setSingleLayout before binding. Each bind tags the image view
 * with a fresh token, sizes it through applyImageSize and calculateImageSize, and loads the
 * picture. When the item has no stored dimensions, the bitmap is fetched first and the size comes
 * from its real pixels. The overlay views are then switched to match the layout mode.
 */
package com.ralteto.mobile.hhjz.ui.square.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.utils.DensityUtil;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import java.util.List;

public class SquarePicAdapter extends BaseQuickAdapter<SquareItemWrapper.SquareImage, BaseViewHolder> {

    public static final int SPAN_COUNT = 3;
    /**
     * Read on every bind by calculateImageSize, getPlaceholder and convert. Set it before the data
     * is bound, or refresh the list after changing it.
     */
    public boolean singleLayout;

    public SquarePicAdapter(@Nullable List<SquareItemWrapper.SquareImage> data) {
        super(R.layout.item_square_pic, data);
    }

    private int getPlaceholder() {
        return singleLayout ? R.color.default_bg : R.drawable.icon_square_default;
    }

    /**
     * Returns {width, height} in pixels. In single mode, a portrait or square image takes two
     * thirds of (screen - 36dp) and a landscape image the full (screen - 36dp). Height follows the
     * aspect ratio and is capped at 300dp. Example at 1080px and 3px per dp with a 600x900 image:
     * width (1080 - 108) * 2 / 3 = 648, height 648 / 600 * 900 = 972, capped to 900. A zero height
     * gives 300dp; a zero width with a nonzero height gives WRAP_CONTENT.
     */
    private int[] calculateImageSize(SquareItemWrapper.SquareImage img) {
        int imageSize = getData().size();
        int[] sizeArray = new int[2];
        if (singleLayout) {
            // 单张布局
            if (img.height >= img.width) {
                int paddingDimen = DensityUtil.dpToPxApp(36.0F);
                sizeArray[0] = (ScreenUtil.getCachedScreenWidth() - paddingDimen) * 2 / 3;
            } else {
                int paddingDimen = DensityUtil.dpToPxApp(36.0F);
                sizeArray[0] = (ScreenUtil.getCachedScreenWidth() - paddingDimen);
            }
            if (img.height == 0) {
                sizeArray[1] = DensityUtil.dpToPxApp(300.0F);
            } else {
                if (img.width == 0) {
                    sizeArray[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    sizeArray[1] = (int) (sizeArray[0] * 1.0 / img.width * img.height);
                }
            }
            if (sizeArray[1] >= DensityUtil.dpToPxApp(300.0F)) {
                sizeArray[1] = DensityUtil.dpToPxApp(300.0F);
            }
            return sizeArray;
        }

        // Outside single mode every cell is square. A list of one image uses two thirds of the
        // padded width. Longer lists use a third of it after a 3dp gap, e.g. (1080 - 108 - 9) / 3
        // = 321px at 3px per dp.
        int paddingH = DensityUtil.dpToPxApp(36.0F);
        if (imageSize <= 1) {
            sizeArray[0] = (ScreenUtil.getCachedScreenWidth() - paddingH) * 2 / 3;
        } else {
            // Three-column grid
            sizeArray[0] = (ScreenUtil.getCachedScreenWidth() - paddingH - DensityUtil.dpToPxApp(3.0F)) / 3;
        }
        LogUtils.logDebug("SquarePicAdapter", "imageSize[0]:" + sizeArray[0]);
        // 正方形
        sizeArray[1] = sizeArray[0];
        return sizeArray;
    }

    private void applyImageSize(ImageView imageView, SquareItemWrapper.SquareImage img) {
        // The cast expects the image view's params to be FrameLayout params. Missing params are
        // created so both dimensions can be written.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (imgParams == null) {
            imgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        int[] sizeArray = calculateImageSize(img);
        imgParams.width = sizeArray[0];
        imgParams.height = sizeArray[1];
        imageView.setLayoutParams(imgParams);
        LogUtils.logDebug("SquarePicAdapter", "params.width:" + imgParams.width + "   params.height:" + imgParams.height);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SquareItemWrapper.SquareImage item) {
        ImageView imgPic = helper.getView(R.id.img_pic);
        ImageView imgStart = helper.getView(R.id.img_start);
        TextView tvLong = helper.getView(R.id.tv_long);

        // A new token on each bind lets the asynchronous callback check that the view still shows
        // this item. Once a later bind re-tags a recycled view, the older callback returns without
        // touching it.
        final Object bindToken = new Object();
        imgPic.setTag(R.id.img_pic, bindToken);
        // Without stored dimensions, the bitmap is loaded first and a temporary image built from
        // its real width and height drives the sizing. This path sets no placeholder or error
        // image.
        if (item.width == 0 || item.height == 0) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.img_src)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (imgPic.getTag(R.id.img_pic) != bindToken) {
                                return;
                            }
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // 按图片实际尺寸设置ImageView大小
                            SquareItemWrapper.SquareImage newItem = new SquareItemWrapper.SquareImage(item.img_src, width, height);
                            applyImageSize(imgPic, newItem);
                            imgPic.setImageBitmap(resource);
                        }
                    });
        } else {
            applyImageSize(imgPic, item);
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(item.img_src)
                    .setErrorResId(R.drawable.icon_square_pic_default)
                    .setPlaceholderResId(getPlaceholder())
                    .into(imgPic);
        }

        // Single mode always shows the start overlay and hides the long-image label. Grid mode
        // shows the label only for items whose isLarge returns true.
        if (singleLayout) {
            tvLong.setVisibility(View.GONE);
            imgStart.setVisibility(View.VISIBLE);
        } else {
            tvLong.setVisibility(item.isLarge() ? View.VISIBLE : View.GONE);
            imgStart.setVisibility(View.GONE);
        }
    }

    public void setSingleLayout(boolean isSingle) {
        this.singleLayout = isSingle;
    }
}
