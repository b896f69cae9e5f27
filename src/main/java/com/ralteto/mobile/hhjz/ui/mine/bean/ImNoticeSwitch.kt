package com.ralteto.mobile.hhjz.ui.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the server sends the user IM message notices.
 */
class ImNoticeSwitch(val data: Data? = null) {

    class Data(@SerializedName("is_open") val isOpen: Boolean = false)
}
