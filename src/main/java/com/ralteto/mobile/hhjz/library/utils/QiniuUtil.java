/*
 * Builds image-processing URLs by appending an imageMogr2 query to http or https addresses that
 * carry no vframe, imageMogr2 or imageView2 operation yet, and returns any other input unchanged.
 * isProcessableUrl is the shared gate; isQiniuImageUrl is a separate test tied to the domain from
 * AppContextHolder.
 */
package com.ralteto.mobile.hhjz.library.utils;

public class QiniuUtil {

    public static String getJpgThumbnailUrl(String sourceUrl) {
        return getJpgThumbnailUrlWithSize(sourceUrl, 0);
    }


    /**
     * 保持图片长宽比例不变，缩放图片。（会缩放图片以保证要求的图片尺寸（到指定图片尺寸内的最大图）。
     * 通过对指定参数的设置imageMogr2/thumbnail/「<Width>x」或imageMogr2/thumbnail/「x<Height>」或
     * imageMogr2/thumbnail/「<Width>x<Height>」
     * @param sourceUrl
     * @return
     */
    public static String getJpgThumbnailUrlWithSize(String sourceUrl,int width) {
        int hSize;
        // A width of 0 or less falls back to the design height: width 0 with design height 1920
        // yields u + "?imageMogr2/auto-orient/thumbnail/1920x/format/jpg/ignore-error/1", while
        // width 300 puts 300 before the x.
        int designSize = ScreenUtils2.getDesignHeight();
        if (width <= 0) {
            hSize = designSize;
        } else {
            hSize = width;
        }

        if (isProcessableUrl(sourceUrl)) {
            return sourceUrl + "?imageMogr2/auto-orient/thumbnail/" + hSize + "x/format/jpg/ignore-error/1";
        } else {
            return sourceUrl;
        }
    }

    public static String getWebpThumbnailUrl(String sourceUrl){
        return getWebpThumbnailUrlWithSize(sourceUrl, 0);
    }

    public static String getWebpThumbnailUrlWithSize(String sourceUrl, int width){
        int wSize;
        // Here the fallback is the screen width, which getScreenWidth may store in the
        // ScreenUtils2 cache on first use.
        int designSize = ScreenUtils2.getScreenWidth();
        if (width <= 0) {
            wSize = designSize;
        } else {
            wSize = width;
        }

        if (isProcessableUrl(sourceUrl)) {
            return sourceUrl + "?imageMogr2/auto-orient/thumbnail/" + wSize + "x/format/webp/ignore-error/1";
        } else {
            return sourceUrl;
        }

    }


    public static boolean isQiniuImageUrl(String url) {
        String Cdn = AppContextHolder.getQiniuDomain();
        LogUtils.logDebug("QiNiuUtil", "qiniuDomain:" + Cdn);
        // True only for http(s) URLs that contain the configured domain, end in none of the listed
        // frame or preset suffixes, and contain no "?imageView2/0/w/" anywhere.
        return url != null &&
                (url.startsWith("http:") || url.startsWith("https:")) &&
                url.contains(Cdn) &&
                !url.endsWith("?vframe/jpg/offset/0") &&
                !url.endsWith("?vframe/jpg/offset/1") &&
                !url.endsWith("?vframe/png/offset/1") &&
                !url.endsWith("?imageMogr2/auto-orient/format/webp/ignore-error/1") &&
                !url.endsWith("?imageView2/2/w/240/h/240") &&
                !url.contains("?imageView2/0/w/");
    }

    public static boolean isProcessableUrl(String url) {
        // Both the "?" and "&" forms are rejected, so an operation placed first or later in the
        // query still blocks another from being appended.
        return url != null &&
                (url.startsWith("http:") || url.startsWith("https:")) &&
                !url.contains("?vframe/") &&
                !url.contains("&vframe/") &&
                !url.contains("?imageMogr2/") &&
                !url.contains("&imageMogr2/") &&
                !url.contains("?imageView2/") &&
                !url.contains("&imageView2/");
    }

    public static String getWebpUrl(String url) {
        return isProcessableUrl(url)
                ? url + "?imageMogr2/auto-orient/format/webp/ignore-error/1"
                : url;
    }

}
