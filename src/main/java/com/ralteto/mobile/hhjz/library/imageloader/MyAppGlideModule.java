/*
 * Glide app module that sets the disk cache, memory cache and bitmap pool when Glide builds its
 * singleton. GlideBuilder keeps only the last value given to each setter. The effective setup is
 * therefore an external-preferred disk cache in a "cache" folder of 524,288,000 bytes, plus a
 * memory cache and bitmap pool each of one eighth of the heap limit. The internal cache and the
 * calculator sizes are replaced.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {


    /**
     * 缓存大小
     */
    private int diskCacheSize = 500 * 1024 * 1024;
    /**
     * 缓存大小
     */
    private int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        //设置内部缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "cache", diskCacheSize));


        //设置内存大小和图片池子大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int bitmapPoolSize = calculator.getMemoryCacheSize();
        int arrayPoolSize = calculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(bitmapPoolSize));
        builder.setBitmapPool(new LruBitmapPool(arrayPoolSize));

        // memoryCacheSize casts maxMemory to int before dividing by 8, so a 536,870,912-byte limit
        // gives 67,108,864.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

    }
}
