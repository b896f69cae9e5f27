/*
 * Blurs an image that Glide has loaded. transform first lets CenterCrop fill the requested size.
 * blur then scales that result to half of each side and runs the RenderScript intrinsic Gaussian
 * blur over it at radius 25. The bitmap handed back is therefore half the requested width and
 * height.
 */
package com.ralteto.mobile.hhjz.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * 使用Android RenderScript脚本实现的高斯模糊算法
 */
public class BlurTransform extends CenterCrop {
    /**
     * Context that blur passes to RenderScript.create on every transform.
     */
    private Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    /**
     * Blurs a scaled copy so the script only reads inputBitmap and writes outputBitmap.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, and the U8_4 element matches the four
     * 8-bit channels of an ARGB_8888 bitmap.
     */
    public Bitmap blur(Context context, Bitmap image, float radius, int width, int height) {
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image,width,height,false);
        // Creates a bitmap of the same size and config as the scaled input, to receive the blurred
        // pixels.
        final Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        //创建RenderScript内核函数
        final RenderScript renderScript = RenderScript.create(context);
        final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        final Allocation allIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        final Allocation allOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        //模糊度
        blurScript.setRadius(radius);
        //内核计算
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outputBitmap);
        // Releases the native RenderScript context created for this call; the allocations and
        // script made from it are not touched after this.
        renderScript.destroy();

        return outputBitmap;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap finalBitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // For an output of 300x200 this blurs a 150x100 bitmap at radius 25 and returns that
        // smaller bitmap.
        return blur(context, finalBitmap, 25, (int) (0.5 * outWidth), (int) (0.5 * outHeight));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }


}
