/*
 * Reports the outcome of a bitmap load: the decoded bitmap on success, nothing on failure.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.graphics.Bitmap;

public interface LoadCallback {

    void onSuccess(Bitmap resource);

    void onFail();
}
