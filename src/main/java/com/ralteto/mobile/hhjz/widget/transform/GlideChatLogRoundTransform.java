/*
 * Rounds a chat image so that its top-left corner gets a small 3dp rounding while the other three
 * keep the full corner radius. roundBitmap passes the input to BitmapUtils.scaleBitmap with size,
 * or with the bitmap's own width when size is 0. It draws the result as a fully rounded rectangle,
 * then paints the same shader again over a smaller rectangle anchored at the top-left. Radius and
 * size drive equals, hashCode and the disk cache key; the requested output size is not used.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.widget.BitmapUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideChatLogRoundTransform extends BitmapTransformation {

    private static final String KEY = "com.ralteto.mobile.hhjz.widget.transform.GlideChatLogRoundTransform";
    private static final byte[] KEY_BYTES = KEY.getBytes(CHARSET);

    /**
     * Pixels, computed as dp times the system density.
     */
    private float cornerRadius = 0f;//角半径
    /**
     * Passed to BitmapUtils.scaleBitmap; 0 means the bitmap's own width is passed instead.
     */
    private int size = 0;


    public GlideChatLogRoundTransform(int cornerRadiusDp) {
        this(cornerRadiusDp, 0);
    }


    public GlideChatLogRoundTransform(int cornerRadiusDp, int size) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, 8dp at density 2.0 gives 16px.
        cornerRadius = cornerRadiusDp * metrics.density;
        this.size = size;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap targetBitmap = null;
        if (size != 0) {
            targetBitmap = BitmapUtils.scaleBitmap(bitmap, size);
        } else {
            targetBitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth());
        }
        int width = targetBitmap.getWidth();
        int height = targetBitmap.getHeight();
        // The canvas takes the scaled bitmap's size so the shader's pixels line up with the drawn
        // shapes.
        Bitmap canvasBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        //BitMapShader:渲染图像 RGB-8888  32位位图，每个位图有8位表示一种颜色，
        paint.setShader(new BitmapShader(targetBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
        // First pass: all four corners rounded by cornerRadius.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The second pass stops cornerRadius short of the right and bottom edges, so it overlaps
        // only the top-left corner and turns that corner's rounding into the 3dp one. The pixels
        // are the same, so nothing else changes. For a 200x200 bitmap with r 16 this rectangle is
        // (0,0,184,184).
        RectF rectRight = new RectF(0, 0, rect.right - cornerRadius, rect.bottom - cornerRadius);
        canvas.drawRoundRect(rectRight, DensityUtils.dp2px(3), DensityUtils.dp2px(3), paint);

        return canvasBitmap;
    }


    /**
     * Class name plus the radius rounded to whole pixels; size is not included.
     */
    public String getCacheKey() {
        return this.getClass().getName() + Math.round(cornerRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideChatLogRoundTransform) {
            GlideChatLogRoundTransform p = (GlideChatLogRoundTransform) o;
            // Exact float comparison of the radius, plus equal size.
            if (p.cornerRadius == cornerRadius && p.size == size) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Radius 16 with size 100 gives 260.0; equal fields always give equal hashes.
        float number = cornerRadius * 10 + size;
        return Util.hashCode(2102941129, Util.hashCode(number));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap
            , int outWidth, int outHeight) {

        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        // The radius and the size are written separately, so each pair gives its own key.
        ByteBuffer buff = ByteBuffer.allocate(8).putFloat(cornerRadius).putInt(size);
        messageDigest.update(buff.array());
    }
}
