package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil

// Uploads the avatar at path; an empty path is reported to onFailure with errorMessage right away.
class UploadCPAvatarCoroutine(private val path: String, private val onFailure: (String) -> Unit, private val errorMessage: String, private val onSuccess: (String) -> Unit) {

    fun start() {
        if (path.isEmpty()) {
            onFailure(errorMessage)
        } else {
            // The remote key is Constants.LIVE_DIR followed by a name generated from path, and the
            // listener reports back through the same callbacks.
            QiniuUploader.getInstance().uploadFile(path, Constants.LIVE_DIR + FileNameUtil.generateImageFileName(path), UploadFamilyCPAvatarListener(onFailure, errorMessage, onSuccess))
        }
    }

}
