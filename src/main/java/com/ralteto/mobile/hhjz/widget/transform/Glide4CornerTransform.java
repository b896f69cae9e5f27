/*
 * Rounds each of the four corners of an image by its own radius. The radii are given in dp and
 * converted to pixels once, in the constructor. transform center-crops to the requested size with
 * TransformationUtils, then applyCorners draws the crop into a pooled bitmap through the outline
 * built by addRoundedCornerPath, so everything outside that outline stays transparent. equals,
 * hashCode and updateDiskCacheKey all read the same four radii, so transforms with equal radii
 * share cache entries.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class Glide4CornerTransform extends BitmapTransformation {
    /**
     * Each radius is held in pixels.
     */
    private float topLeftRadius;
    private float bottomLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;

    private static final String KEY = "com.ralteto.mobile.hhjz.widget.transform.Glide4CornerTransform";
    /**
     * Class-name bytes, written first into the disk cache key.
     */
    private static final byte[] KEY_BYTES = KEY.getBytes(CHARSET);

    //topLeft, topRight, bottomLeft, bottomRight四个参数为对应位置的圆角，单位dp
    public Glide4CornerTransform(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeftRadius = DensityUtils.dp2px(topLeft);
        this.topRightRadius = DensityUtils.dp2px(topRight);
        this.bottomLeftRadius = DensityUtils.dp2px(bottomLeft);
        this.bottomRightRadius = DensityUtils.dp2px(bottomRight);
    }

    /**
     * result has the same size as source, so the shader samples source at the same coordinates the
     * path is drawn at.
     */
    private Bitmap applyCorners(BitmapPool pool, Bitmap source) {

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        addRoundedCornerPath(source, path);
        canvas.drawPath(path, paint);
        return result;
    }

    //从坐标系来考虑
    private void addRoundedCornerPath(Bitmap source, Path path) {
        // For a 100x80 bitmap with every radius 10, the centers are (10,10), (10,70), (90,10) and
        // (90,70).
        PointF topLeftPoint = new PointF(topLeftRadius, topLeftRadius);
        PointF bottomLeftPoint = new PointF(bottomLeftRadius, source.getHeight() - bottomLeftRadius);
        PointF topRightPoint = new PointF(source.getWidth() - topRightRadius, topRightRadius);
        PointF bottomRightPoint = new PointF(source.getWidth() - bottomRightRadius, source.getHeight() - bottomRightRadius);
        //左上圆角
        RectF topLeft = new RectF(0, 0, topLeftPoint.x * 2, topLeftPoint.y * 2);
        //左下圆角
        RectF bottomLeft = new RectF(0, bottomLeftPoint.y - bottomLeftRadius,
                bottomLeftPoint.x + bottomLeftRadius, source.getHeight());
        //右下圆角
        RectF bottomRight = new RectF(bottomRightPoint.x - bottomRightRadius,
                bottomRightPoint.y - bottomRightRadius, source.getWidth(), source.getHeight());
        //右上圆角
        RectF topRight = new RectF(topRightPoint.x - topRightRadius,
                0, source.getWidth(), topRightPoint.y + topRightRadius);

        // The path starts on the top edge where the top-left arc begins and runs top, left,
        // bottom, right. arcTo measures angles with 0 pointing right and positive values turning
        // clockwise, so each -90 sweep turns from one edge to the next: top to left, left to
        // bottom, bottom to right, right to top. The straight lines join each arc's end to the
        // next arc's start.
        path.moveTo(topLeftPoint.x, 0);
        path.arcTo(topLeft, -90, -90, false);//左上圆角
        path.lineTo(0, bottomLeftPoint.y);
        path.arcTo(bottomLeft, -180, -90, false);//左下圆角
        path.lineTo(bottomRightPoint.x, source.getHeight());
        path.arcTo(bottomRight, -270, -90, false);//右下圆角
        path.lineTo(source.getWidth(), topRightPoint.y);
        path.arcTo(topRight, 0, -90, false);//右上圆角
        // Closing draws the top edge from the end of the top-right arc back to the start point.
        path.close();
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Glide4CornerTransform){
            Glide4CornerTransform o1 = (Glide4CornerTransform) o;
            // Compares the pixel radii exactly, field by field.
            if (topLeftRadius==o1.topLeftRadius &&
                    bottomLeftRadius==o1.bottomLeftRadius &&
                    topRightRadius==o1.topRightRadius &&
                    bottomRightRadius==o1.bottomRightRadius ){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the four radii into one number and truncates it to an int, so equal radii always
        // give equal hashes. With every radius 10 the number is ((10*10+10)*10+10)*10+10 = 11110.
        float number = ((topLeftRadius * 10 + bottomLeftRadius) * 10 + topRightRadius) * 10 + bottomRightRadius;
        return Util.hashCode(-504004124, Util.hashCode((int) number));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        //对图片进行缩放
        Bitmap nonNullBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        //返回绘制圆角后的图片
        return applyCorners(pool, nonNullBitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        // 16 bytes hold four 4-byte floats in a fixed order.
        ByteBuffer buff = ByteBuffer.allocate(16).putFloat(topLeftRadius).putFloat(bottomLeftRadius)
                .putFloat(topRightRadius).putFloat(bottomRightRadius);
        messageDigest.update(buff.array());
    }
}
