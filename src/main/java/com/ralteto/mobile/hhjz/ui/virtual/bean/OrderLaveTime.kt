package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The order after it was accepted or cancelled.
 */
class OrderLaveTime(
    @SerializedName("is_accept") val isAccept: Boolean = false,
    @SerializedName("is_cancel") val isCancel: Boolean = false
)
