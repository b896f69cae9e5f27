/*
 * Crops an image to a circle, optionally with a ring border, ignoring the requested output size.
 * cropCircle cuts the centered square of the shorter side, paints it as a filled circle through a
 * BitmapShader into a pooled or new bitmap, then strokes the border if one was set. Whether a
 * border exists (borderPaint non-null), plus its width and color, defines equality, the hash and
 * the disk cache key. Plain and bordered variants therefore never share cache entries.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    private static final String KEY = "com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform";
    private static final byte[] KEY_BYTES = KEY.getBytes(CHARSET);
    private Paint borderPaint;
    private float borderWidth;

    /**
     * Leaves borderPaint null and borderWidth 0, so only the circle is drawn.
     */
    public GlideCircleTransform() {
    }

    public GlideCircleTransform(Context context) {
    }

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // dp to pixels with the system density; for example, 2dp at 3.0 gives 6px.
        this.borderWidth = borderWidthDp * metrics.density;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For a 300x200 bitmap: size 200, x 50, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool returns null.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // The stroke is centered on its circle: with r 100 and width 6 it is drawn at 97, so
            // the outer edge of the ring meets the bitmap edge.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    public String getCacheKey() {
        return this.getClass().getName();
    }

    @Override
    public boolean equals(Object o) {
        // Two instances compare equal when their border settings match.
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        // When either side lacks a border, they are equal only if both lack one; borderWidth is
        // then ignored.
        if (borderPaint == null || other.borderPaint == null) {
            return borderPaint == null && other.borderPaint == null;
        }
        return Float.compare(borderWidth, other.borderWidth) == 0
                && borderPaint.getColor() == other.borderPaint.getColor();
    }

    @Override
    public int hashCode() {
        // Border fields are mixed in only when a paint exists, matching equals, which ignores the
        // width without a paint.
        int hash = -607447013;
        if (borderPaint != null) {
            hash = 31 * hash + Float.floatToIntBits(borderWidth);
            hash = 31 * hash + borderPaint.getColor();
        }
        return hash;
    }

    @Override
    protected Bitmap transform(BitmapPool pool
            , Bitmap bitmap, int outWidth, int outHeight) {
        return cropCircle(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        // Plain circles write only the class key; bordered ones add 8 bytes: the width as a float,
        // then the color as an int.
        if (borderPaint != null) {
            messageDigest.update(ByteBuffer.allocate(8)
                    .putFloat(borderWidth).putInt(borderPaint.getColor()).array());
        }
    }
}
