/*
 * Opens a size-limited disk LRU cache in an audio subdirectory of the app cache, and reopens it on
 * demand whenever it is missing or closed.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class AudioCacheManager {
    /**
     * 500 MiB, that is 1024 × 1024 × 500 = 524,288,000 bytes, which still fits in an int.
     */
    private static final int MAX_CACHE_SIZE = 1024 * 1024 * 500;

    private DiskLruCache diskCache;

    private Context context;

    public AudioCacheManager(Context context) {
        this.context = context;
    }

    private void openCache() {
        if (diskCache == null || diskCache.isClosed()) {
            // If opening throws, diskCache keeps its previous null or closed value, so the next
            // call tries again.
            try {
                File cacheDir = AppFileUtils.getSubCacheDirectory(context, "ddjz_audio");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                diskCache = DiskLruCache.open(cacheDir, 1, 1, MAX_CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeAudio(String audioUrl) {
    }

}
