/*
 * Process-wide facade that forwards init, load, clear, pause and resume to one ImageLoader2
 * delegate. The delegate is whatever setImageLoader last stored, or a GlideImageLoader created on
 * the first forwarding call if none was set, so a custom loader must be set before first use to
 * receive init. The static withContext and withFragment start an ImageLoaderBuilder, and the
 * displayImage chain fills in defaults before calling init.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public class ImageLoaderManager implements ImageLoader2 {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageLoaderManager instance    = null;
    private                 ImageLoader2       imageLoader = null;
    /**
     * Public and mutable; displayImage reads it at call time, so a change affects only later
     * calls.
     */
    public static           int                defaultSize = 500;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public void setImageLoader(ImageLoader2 v) {
        imageLoader = v;
    }

    private ImageLoader2 getImageLoader() {
        if (imageLoader == null) {
            GlideImageLoader imageLoader = new GlideImageLoader();
            this.imageLoader = imageLoader;
            return imageLoader;
        }
        return imageLoader;
    }

    private void checkImageLoader() {
        Objects.requireNonNull(imageLoader, "you must be set your imageLoader at first!");
    }

    public static ImageLoaderBuilder withContext(Context context) {
        return new ImageLoaderBuilder(context);
    }

    public static ImageLoaderBuilder withFragment(Fragment fragment) {
        // Fragment.getContext returns null while the fragment is detached, and the builder then
        // receives null.
        return new ImageLoaderBuilder(fragment.getContext());
    }

    @Override
    public void init(Context context, int defaultSize, com.bumptech.glide.MemoryCategory priority, boolean memoryCacheIsEnable) {
        getImageLoader().init(context, defaultSize, priority, memoryCacheIsEnable);
    }

    public void displayImage(Context context) {
        // Reaches init with defaultSize (500 unless changed), MemoryCategory.NORMAL and the memory
        // cache enabled.
        displayImageWithSize(context, ImageLoaderManager.defaultSize);
    }

    public void displayImageWithSize(Context context, int defaultSize) {
        displayImageWithScale(context, defaultSize, com.bumptech.glide.MemoryCategory.NORMAL);
    }

    public void displayImageWithScale(Context context, int defaultSize, com.bumptech.glide.MemoryCategory priority) {
        init(context, defaultSize, priority, true);
    }

    @Override
    public void load(ImageLoadOptions options) {
        getImageLoader().load(options);
    }

    @Override
    public <T> void clear(Context context, T resource) {
        getImageLoader().clear(context, resource);
    }

    @Override
    public void pause(Context context) {
        if (context == null) return;
        getImageLoader().pause(context);
    }

    @Override
    public void resume(Context context) {
        if (context == null) return;
        getImageLoader().resume(context);
    }
}
