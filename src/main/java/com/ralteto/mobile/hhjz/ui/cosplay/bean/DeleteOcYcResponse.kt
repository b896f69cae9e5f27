package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.bean.CommonResponse

/**
 * The check before an OC or YC is deleted: code 2 means it may be deleted after the prompt,
 * any other code only explains why not.
 */
class DeleteOcYcResponse : CommonResponse() {
    fun canDelete() = code == 2
}
