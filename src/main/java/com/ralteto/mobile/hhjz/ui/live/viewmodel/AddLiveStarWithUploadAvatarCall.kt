/*
 * Adds a cover image step before a live star is added. With no cover path, the star name goes
 * straight to onSuccess. Otherwise, after the QiniuUploader upload, UploadAvatarListener passes on
 * the upload key or failure message.
 */
package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.AddLiveStarWithUploadAvatarCall(
    coverPath: String,
    onSuccess: (String) -> Unit,
    starName: String,
    onFail: (String) -> Unit
) {
    // An empty path skips the upload, so onSuccess runs at once inside this call.
    if (coverPath.isEmpty()) {
        onSuccess(starName)
    } else {

        // The remote key is LIVE_DIR followed by a file name generated from the local path.
        QiniuUploader.getInstance().uploadFile(
            coverPath,
            Constants.LIVE_DIR + FileNameUtil.generateImageFileName(coverPath),
            UploadAvatarListener(onSuccess, starName, onFail)
        )

    }
}
