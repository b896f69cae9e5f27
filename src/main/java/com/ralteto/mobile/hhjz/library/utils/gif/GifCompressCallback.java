package com.ralteto.mobile.hhjz.library.utils.gif;

/**
 * The end of a GifCompressor.compress: the path to use (the smaller copy, or the original when it
 * needs no compressing), or the original path on failure.
 */
public interface GifCompressCallback {
    void onSuccess(String path);

    void onFailed(String path);
}
