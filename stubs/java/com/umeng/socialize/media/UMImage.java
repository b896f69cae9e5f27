// Stand-in for Umeng share's UMImage: a picture to share (URL, file, bitmap or drawable resource).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public UMImage(Context context, String url) { }

    public UMImage(Context context, File file) { }

    public UMImage(Context context, Bitmap bitmap) { }

    public UMImage(Context context, int resId) { }
}
