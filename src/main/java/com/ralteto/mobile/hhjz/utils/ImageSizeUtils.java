/*
 * Computes display sizes for images from their pixel dimensions. It can scale to a fixed width or
 * height, fit into a square bound or a box converted through DensityUtils.toPx, and cap a view
 * height by a zoom ratio. It also classifies paths as GIF and images as long using the cached
 * screen size. All methods are stateless, and the int results are truncated toward zero.
 */
package com.ralteto.mobile.hhjz.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class ImageSizeUtils {

    public static int calcScaledHeight(int width, int height, int fixedWidth) {
        // A zero dimension returns the height unchanged instead of dividing by zero.
        if (width == 0 || height == 0) {
            return height;
        }
        // Example: 400x300 with fixedWidth 200 gives scale 2 and a height of 150.
        float scale = width / (1.0f * fixedWidth);
        float fixedHeight = height / scale;
        Log.d("ImageUtils", "origWidth = " + width + " orgHeight = " + height + " widthFixedValue = " + fixedWidth + " heightFixedValue = " + fixedHeight + " scale = " + scale);
        return (int) fixedHeight;
    }

    public static int calcScaledWidth(int width, int height, int fixedHeight) {

        if (width == 0 || height == 0) {
            return height;
        }

        float scale = height / (1.0f * fixedHeight);
        float fixedWidth = height / scale;
        Log.d("ImageUtils", "origWidth = " + width + " orgHeight = " + height + " widthFixedValue = " + fixedHeight + " heightFixedValue = " + fixedWidth);
        // Example: 200x100 with fixedHeight 50 gives scale 2 and a width of 100.
        return (int) (width / scale);
    }

    public static int[] calcBoundedSize(int width, int height, int boundedSize) {
        int fixedBoundedSize = DensityUtils.toPx(boundedSize);
        int[] size = new int[]{0, 0};
        if (width == 0 || height == 0) {
            // Unknown dimensions fall back to a square the full size of the bound.
            size[0] = fixedBoundedSize;
            size[1] = fixedBoundedSize;
            return size;
        }

        int ws = width, hs = height;

        // Images already inside the bound keep their size; only larger ones shrink, measured by
        // the longer side. With a 100 px bound, 400x200 gives scale 4 and 100x50. A square image
        // takes the else branch and fixes the height.
        if (ws > fixedBoundedSize || hs > fixedBoundedSize) {
            if (ws > hs) {
                float scale = ws * 1.0f / fixedBoundedSize;
                ws = fixedBoundedSize;
                hs = (int) (hs / scale);
            } else {
                float scale = hs * 1.0f / fixedBoundedSize;
                ws = (int) (ws / scale);
                hs = fixedBoundedSize;
            }

        }

        size[0] = ws;
        size[1] = hs;
        return size;
    }

    public static int[] calcFittedSize(int width, int height, int fitWidth, int fitHeight) {
        int ws = DensityUtils.toPx(fitWidth);
        int hs = DensityUtils.toPx(fitHeight);
        int[] size = new int[]{ws, hs};
        if (width == 0 || height == 0) {
            return size;
        }

        // Unlike calcBoundedSize, this also enlarges small images. With a 100x100 px box, 300x150
        // gives scale 3 and 100x50, while 150x300 gives 50x100.
        if (width > height) {
            // 以宽度为基准自适应
            float scale = width * 1.0f / ws;
            hs = (int) (height / scale);
        } else {
            // 以高度度为基准自适应
            float scale = height * 1.0f / hs;
            ws = (int) (width / scale);
        }

        size[0] = ws;
        size[1] = hs;
        return size;
    }

    //正常请况下 最大高度的 maxWidth/ImageViewWidth=maxHeight/ImageViewHeight
    //但是如果放大比例超过5 则保持原来高度
    public static int calcMaxHeightForView(int maxWidth, int defaultWidth, int defaultHeight){
        int maxHeight = defaultHeight;
        // maxWidth / defaultWidth is integer division, so the ratio check truncates. For example,
        // maxWidth 1080 and defaultWidth 200 give 5, which passes; zoom is then 5.4, and
        // defaultHeight 100 becomes 540.
        if (defaultWidth >= maxWidth || defaultWidth != 0 && maxWidth / defaultWidth <= 5) {
            float zoom = maxWidth * 1.0f / defaultWidth;
            LogUtils.logDebug("getImageViewMaxHeight", "maxWidth:" + maxWidth + "  defaultWidth:" + defaultWidth + "  defaultHeight:" + defaultHeight + " scale:" + zoom);
            // The compound assignment truncates the float product back to an int.
            maxHeight *= zoom;
            LogUtils.logDebug("getImageViewMaxHeight", "maxHeight:" + maxHeight);
        }
        return maxHeight;
    }

    /**
     * 判断是否为gif
     * @param imgPath   图片地址
     */
    public static boolean isGifPath(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)){
            if (imgPath.contains(".")){
                // The suffix starts at the last dot anywhere in the path, and the match is
                // case-sensitive. So ".gif?x=1" counts as GIF but ".GIF" does not.
                String suffix = imgPath.substring(imgPath.lastIndexOf("."));
                if (suffix.contains("gif")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据传入的参数判断是否为长图
     * 按屏幕宽度缩放后的图片高度 大于等于 1.5倍屏幕高度即为长图
     *
     * @param srcWidth 原始宽度
     * @param srcHeight 原始高度
     * @return true 为长图
     */
    public static boolean isLongImage(int srcWidth, int srcHeight){
        int screenWidth = ScreenUtil.getCachedScreenWidth();
        int screenHeight = ScreenUtil.getCachedScreenHeight();
        if (srcHeight > 0) {
            // srcWidth * screenWidth is multiplied in int before the division by srcHeight as a
            // double. The result is compared with 1.5 times the cached screen height, which is
            // 2880 on a screen 1920 px tall.
            int imageToHeight = (int) (srcWidth * screenWidth / (srcHeight * 1.0d));
            if (imageToHeight >= screenHeight * 1.5) {
                return true;
            }
        } else if (srcWidth >= screenHeight * 1.5) {
            return true;
        }
        return false;
    }

    public static float getScaleRatio(int width, int height, int targetWidth, int targetHeight) {
        // ratio = targetWidth / width
        float ratio = 1.f;
        // Only the widths are used, and a width of zero or less gives a ratio of 1. Example: width
        // 400 and targetWidth 200 give 0.5.
        if (width > 0) {
            ratio = targetWidth * 1.0f / width;
        }
        return ratio;
    }
}
