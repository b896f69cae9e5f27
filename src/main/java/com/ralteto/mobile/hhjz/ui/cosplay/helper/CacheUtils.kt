/*
 * Clears, sizes and locates the app's cache storage, covering the internal cache directory and,
 * whenever FileUtils.isSDCardAlive() returns true, the external cache directory as well.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import android.content.Context
import java.io.File

object CacheUtils {

    fun clearAllCache(context: Context) {
        FileUtils.delete(context.cacheDir)
        if (FileUtils.isSDCardAlive()) {
            FileUtils.delete(context.externalCacheDir)
        }
    }

    /**
     * Creates (if needed) the named cache sub-directory, on external storage when available.
     */
    fun getDirPath(context: Context, name: String): String {
        return if (FileUtils.isSDCardAlive()) {
            // Even when the card check passes, externalCacheDir can be null, so the sub-directory
            // then falls back to the internal cache directory.
            val child = File(context.externalCacheDir ?: context.cacheDir, name)
            child.mkdirs()
            child.absolutePath
        } else {
            val child = File(context.cacheDir, name)
            child.mkdirs()
            child.absolutePath
        }
    }

    fun getTotalSize(context: Context): String {
        var size = FileUtils.getSize(context.cacheDir)
        if (FileUtils.isSDCardAlive()) {
            val externalCacheDir = context.externalCacheDir
            if (externalCacheDir != null) {
                size += FileUtils.getSize(externalCacheDir)
            }
        }
        // Sizes from both directories are added before a single formatting call, so the returned
        // string is the combined total.
        return FileUtils.formatSize(size.toDouble())
    }
}
