/*
 * Sizes an ImageView from an image's real dimensions and the display limits, and stretches the
 * picture to the new bounds with FIT_XY.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeHelper {
    /**
     *
     * @param imageWidth  图片真实宽度
     * @param imageHeight  图片真实高度
     * @param maxWidth  图片展示的最大宽度
     * @param maxHeight  图片展示的最大高度
     * @param theImage  显示图片的ImageView
     */
    public static void resizeImageView(int imageWidth,int imageHeight,int maxWidth,int maxHeight,ImageView theImage){
        theImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = theImage.getLayoutParams();
        if (imageWidth > 0 && imageHeight > 0){
            // Integer ratio, for example with maxWidth 600: a width of 100 gives 6 > 5, so the
            // image keeps its natural size. A width of 200 gives 3, so the view becomes 600 wide
            // and a height of 300 becomes 300 / 200 × 600 = 900.
            if (imageWidth < maxWidth && (maxWidth / imageWidth) > 5){
                params.width = imageWidth;
                params.height = imageHeight;
            }else {
                //最大宽度
                params.width = maxWidth;
                //按照比例
                params.height = (int) (1.00 * imageHeight / imageWidth * maxWidth);
            }
        }else {
            // When either dimension is unknown, only a width above maxWidth gets a maxWidth
            // square; otherwise the view wraps its content.
            if (imageWidth > maxWidth){
                params.width = maxWidth;
                params.height = maxWidth;
            }else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        }
        theImage.setLayoutParams(params);
    }
}
