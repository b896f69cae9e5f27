package com.ralteto.mobile.hhjz.ui.live.viewmodel

import com.ralteto.mobile.hhjz.upload.QiniuUploader

class UploadAvatarListener(
    private val onSuccess: (String) -> Unit,
    private val starName: String,
    private val onFail: (String) -> Unit
) :
    QiniuUploader.ResultCallback {

    /**
     * A null failure message reaches onFail as an empty string, so callers never receive null.
     */
    override fun fail(msg: String?) {
        onFail(msg ?: "")
    }

    // Without a returned key the given fallback value is passed on instead
    override fun succeed(key: String?) {
        onSuccess(key ?: starName)
    }
}
