/*
 * Center-crops an image to the requested size with Glide's CenterCrop, then rounds all four
 * corners by one radius. The radius is converted from dp by DensityUtils.dip2px, with 10dp as the
 * default. roundCenterCrop draws the cropped bitmap through a BitmapShader as a rounded rectangle
 * into a pooled or new bitmap, so the corners outside the curve stay transparent. The radius is
 * what equals compares and what the disk cache key carries.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundCenterCropTransform extends CenterCrop {

    /**
     * Corner radius in pixels, held per instance.
     */
    private float radius = 10.0f;
    private static final String KEY = "com.ralteto.mobile.hhjz.widget.transform.GlideRoundCenterCropTransform";
    private static final byte[] KEY_BYTES = KEY.getBytes(CHARSET);

    public GlideRoundCenterCropTransform(Context context) {
        // Uses 10dp when no radius is given.
        this(context, 10);
    }

    public GlideRoundCenterCropTransform(Context context, int dp) {
        // Sets the radius for this instance only.
        radius = DensityUtils.dip2px(context,dp);
    }

    private Bitmap roundCenterCrop(BitmapPool pool, Bitmap source) {

        if (source == null) {
            return null;
        }

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Falls back to a new bitmap when the pool returns null.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // source is already center-cropped, so the result matches outWidth x outHeight.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getCacheKey() {
        // Reads this instance's radius, rounded to whole pixels.
        return this.getClass().getName() + Math.round(radius);
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when their radii match.
        if(o instanceof GlideRoundCenterCropTransform){
            return ((GlideRoundCenterCropTransform) o).radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The same value for every instance; this still agrees with equals, since equal instances
        // always share it.
        return -1099617478;
    }

    @Override
    protected Bitmap transform(BitmapPool pool
            , Bitmap toTransform, int outWidth, int outHeight) {

        // CenterCrop scales and crops to outWidth x outHeight before the corners are rounded.
        Bitmap centerCropBitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCenterCrop(pool, centerCropBitmap);
    }

    public static int counter = 0;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        // Writes the radius as 4 bytes after the class key, so different radii give different disk
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
