// Stand-in for the image loader bundled in the Kuaishou ad SDK: its size-bounded memory cache of bitmaps.
package com.kwad.sdk.core.imageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruMemoryCache extends LruCache<String, Bitmap> {
    public LruMemoryCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
