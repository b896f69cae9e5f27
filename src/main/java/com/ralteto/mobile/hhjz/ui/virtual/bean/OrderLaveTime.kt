package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The order after it was accepted or cancelled.
 */
class OrderLaveTime(
    @SerializedName("is_accept") val isAccept: Boolean = false,
    @SerializedName("is_cancel") val isCancel: Boolean = false
) {
    /** The action of the modifyOrder call this answers (0 accept, 2 cancel); set by the view model. */
    var actionType: Int = 0
}
