/*
 * Builds image URLs with imageView2 query suffixes for thumbnails, resizing and cropping, and
 * changes only http and https URLs. resolveUrl just delegates to QiniuUtil.getWebpUrl.
 */
package com.ralteto.mobile.hhjz.utils;

import com.ralteto.mobile.hhjz.library.utils.QiniuUtil;

public class ImageUrlUtils {

    public static String resolveUrl(String url) {
        return QiniuUtil.getWebpUrl(url);
    }

    public static String getThumbnailUrl(String url) {
        // Null values and non-http(s) values such as local paths come back unchanged.
        if (url != null && (url.startsWith("http:") || url.startsWith("https:")))
            return url + "?imageView2/2/w/240/h/240";
        else
            return url;
    }

    public static String getResizedUrl(String url, int width) {
        if (url != null && (url.startsWith("http:") || url.startsWith("https:")))
            return url + "?imageView2/0/w/" + width;
        else
            return url;
    }

    public static String getCroppedUrl(String url, int width, int height) {
        // Example: width 100 and height 50 turn an http(s) URL u into u?imageView2/2/w/100/h/50.
        if (url != null && (url.startsWith("http:") || url.startsWith("https:")))
            return url + "?imageView2/2/w/" + width + "/h/" + height;
        else
            return url;
    }
}
