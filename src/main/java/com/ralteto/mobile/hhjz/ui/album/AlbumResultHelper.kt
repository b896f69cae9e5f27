package com.ralteto.mobile.hhjz.ui.album

import android.content.Context
import android.content.Intent
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils
import com.ralteto.mobile.hhjz.library.utils.LubanUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Reads what the album screen picked, and readies a picked image for use.
 */
object AlbumResultHelper {

    /**
     * The paths AlbumActivity returned under EXTRA_RESULT_SELECTION_PATH; empty when it returned
     * none.
     */
    @JvmStatic
    fun parseResult(data: Intent?): List<String> =
        data?.getStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH) ?: emptyList()

    /**
     * Compresses the image into the cache folder (a GIF, a small image or a failed compression
     * keeps the original path) and hands the path to onResult on the main thread; onSubscribe
     * gets the work, so the caller can dispose it with its screen.
     */
    @JvmStatic
    fun handleImage(
        context: Context,
        path: String,
        onResult: (String) -> Unit,
        onSubscribe: (Disposable) -> Unit
    ) {
        val dir = AppFileUtils.getSubCacheDirectory(context, "files").path
        val disposable = Single.create<String> { emitter ->
            LubanUtils.compressImage(context, path, dir) { emitter.onSuccess(it) }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onResult(path) })
        onSubscribe(disposable)
    }
}
