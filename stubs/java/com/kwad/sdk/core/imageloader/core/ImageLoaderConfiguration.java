// Stand-in for the image loader bundled in the Kuaishou ad SDK: its settings (the memory cache).
package com.kwad.sdk.core.imageloader.core;

import android.content.Context;

import com.kwad.sdk.core.imageloader.cache.memory.impl.LruMemoryCache;

public class ImageLoaderConfiguration {
    final LruMemoryCache memoryCache;

    private ImageLoaderConfiguration(LruMemoryCache memoryCache) { this.memoryCache = memoryCache; }

    public static class Builder {
        private LruMemoryCache memoryCache;
        private int memoryCacheSize = 2 * 1024 * 1024;

        public Builder(Context context) { }

        public Builder memoryCache(LruMemoryCache cache) {
            memoryCache = cache;
            return this;
        }

        public Builder memoryCacheSize(int bytes) {
            memoryCacheSize = bytes;
            return this;
        }

        /**
         * This stub ignores the percentage, so the cache keeps memoryCacheSize (2 MB unless set)
         * or the cache that was given. The library's builder sizes the cache as that share of the
         * app's maximum memory.
         */
        public Builder memoryCacheSizePercentage(int percent) { return this; }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(memoryCache != null ? memoryCache : new LruMemoryCache(memoryCacheSize));
        }
    }
}
