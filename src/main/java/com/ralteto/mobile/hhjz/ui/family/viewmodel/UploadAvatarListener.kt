package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.manager.qiniu.QiNiuManager

class UploadAvatarListener(private val callback: ((String) -> Unit)) : QiNiuManager.OnQinNiuUploadListener {
    override fun uploadFail(msg: String) {
        // Failure passes an empty string to the shared callback and drops msg.
        callback.invoke("")
    }

    override fun uploadSuccess(headImg: String) {
        callback.invoke(headImg)
    }
}
