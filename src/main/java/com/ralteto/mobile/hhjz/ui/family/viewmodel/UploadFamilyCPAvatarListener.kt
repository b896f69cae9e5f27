package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.upload.QiniuUploader

class UploadFamilyCPAvatarListener(
    private val onSuccess: (String) -> Unit,
    private val defaultKey: String,
    private val onFailure: (String) -> Unit
) : QiniuUploader.ResultCallback {
    override fun fail(msg: String?) {
        // A null message becomes an empty string, so onFailure always gets non-null text.
        onFailure(msg ?: "")
    }

    // Falls back to the given key when the upload reports none
    override fun succeed(key: String?) {
        onSuccess(key ?: defaultKey)
    }
}
