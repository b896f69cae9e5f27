/*
 * Static helpers that each start a fresh ImageLoaderManager request for the given context, apply a
 * different set of options, and finish by loading into the given ImageView. The class keeps no
 * state, so calls are independent and can be made in any order. The two webp variants pass one
 * bitmap transformation both to animated WebpDrawable frames and to still bitmaps, so either kind
 * of image is shaped the same way.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;

/**
 * chat image loader utility class for universal image loading settings
 */
public class ChatImageLoader {

    /**
     * load default placeholder image for chat
     */
    public static void loadDefaultImage(Context context, android.widget.ImageView imageView) {
        // Loads a fixed drawable resource instead of a URL, with no placeholder, error image or
        // transformation.
        ImageLoaderManager.withContext(context)
                .loadResource(R.drawable.chatlog_image_default)
                .into(imageView);
    }

    /**
     * load webp image with transform, placeholder and disk cache settings
     */
    public static void loadWebpImageWithTransform(Context context, String url, 
                                                  @DrawableRes int placeholderResId, 
                                                  @DrawableRes int errorResId,
                                                  Transformation<Bitmap> transform,
                                                  android.widget.ImageView imageView) {
        
        // The transform is wrapped in WebpDrawableTransformation and registered for WebpDrawable,
        // so animated webp frames get the same shaping as still bitmaps. Glide's
        // DiskCacheStrategy.NONE is the only difference from loadWebpImage.
        ImageLoaderManager.withContext(context)
                .loadUrl(url)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(errorResId)
                .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transform))
                .setTransformation(transform)
                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * load image with placeholder and error image settings
     */
    public static void loadImageWithPlaceholder(Context context, String url,
                                                @DrawableRes int placeholderResId,
                                                @DrawableRes int errorResId,
                                                android.widget.ImageView imageView) {
        // The placeholder shows while the URL loads and the error image shows if loading fails. No
        // transformation is applied.
        ImageLoaderManager.withContext(context)
                .loadUrl(url)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(errorResId)
                .into(imageView);
    }

    /**
     * load webp image with basic settings
     */
    public static void loadWebpImage(Context context, String url,
                                     @DrawableRes int placeholderResId,
                                     @DrawableRes int errorResId,
                                     Transformation<Bitmap> transform,
                                     android.widget.ImageView imageView) {
        // Same chain as loadWebpImageWithTransform except that no disk cache strategy is passed,
        // so the loader's default strategy applies.
        ImageLoaderManager.withContext(context)
                .loadUrl(url)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(errorResId)
                .setCustomTransform(WebpDrawable.class, new WebpDrawableTransformation(transform))
                .setTransformation(transform)
                .into(imageView);
    }

    /**
     * load image with simple settings
     */
    public static void loadImage(Context context, String url, android.widget.ImageView imageView) {
        // No placeholder, error image or transformation is set, so only the loader's defaults
        // apply.
        ImageLoaderManager.withContext(context)
                .loadUrl(url)
                .into(imageView);
    }
}
