/*
 * Contract for an image loading backend: pause, resume and clear requests per context, load from
 * an options object, and configure caches once through init.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.content.Context;

public interface ImageLoader2 {

    void pause(Context context);

    <T> void clear(Context context, T target);

    void resume(Context context);

    void load(ImageLoadOptions imageLoadOptions);

    void init(Context context, int diskCacheSize, com.bumptech.glide.MemoryCategory factoryParams, boolean internalCache);
}
