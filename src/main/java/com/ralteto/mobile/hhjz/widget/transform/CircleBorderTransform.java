/*
 * Turns an image into a circle with an optional ring border for Glide. transform ignores the
 * requested size and hands the bitmap to cropCircleWithBorder. That method cuts a centered square,
 * paints it as a filled circle through a BitmapShader, then strokes the border inside the circle's
 * edge. The border width and color also go into the disk cache key, so different borders are
 * cached apart.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 描述：
 * GLide使用的Transform 处理圆形边框
 */
public class CircleBorderTransform extends BitmapTransformation {
    private Paint borderPaint;
    private float borderWidth;

    /**
     * borderPaint stays null and borderWidth stays 0, so no ring is drawn and the square uses the
     * full shorter side.
     */
    public CircleBorderTransform() {
    }

    public CircleBorderTransform(int borderWidthDp, int borderColor) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Converts dp to pixels with the system display density; for example, 2dp at density 3.0
        // gives 6px.
        this.borderWidth = borderWidthDp * metrics.density;

        borderPaint = new Paint();
        borderPaint.setDither(true);//防抖动
        borderPaint.setAntiAlias(true);//开启抗锯齿
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);//绘制空心圆
        borderPaint.setStrokeWidth(this.borderWidth);//设置空心圆的宽度
    }

    private Bitmap cropCircleWithBorder(BitmapPool pool,  Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Takes half the border width off the shorter side. For example, 200x300 with a 6px border
        // gives size 197, x 1 and y 51, a square centered in the source.
        int size = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) - (borderWidth / 2));
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        // 执行裁剪
        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);

        // 设置目标Bitmap
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Falls back to a newly allocated bitmap when the pool returns null.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // 绘制圆形图片
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // 绘制边框
        if (borderPaint != null) {
            // The stroke is centered on its circle, so pulling the radius in by half the width
            // keeps the whole ring inside the bitmap; r 98.5 with width 6 gives 95.5, and the
            // ring's outer edge lands on 98.5.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircleWithBorder(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Joins the class name, border width and color; with no paint the color part is empty.
        messageDigest.update((getClass().getName() + borderWidth + (borderPaint == null ? "" : borderPaint.getColor())).getBytes(CHARSET));
    }
}
