/*
 * Turns upload results into a single string callback that carries the uploaded image value.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.upload.QiniuUploader

class UploadAvatarListener(private val callback: ((String) -> Unit)) : QiniuUploader.ResultCallback {
    /**
     * A failure reaches the callback as an empty string, and the message is dropped.
     */
    override fun fail(msg: String) {
        callback.invoke("")
    }

    override fun succeed(headImg: String) {
        callback.invoke(headImg)
    }
}
