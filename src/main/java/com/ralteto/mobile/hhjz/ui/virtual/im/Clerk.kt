package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A clerk's good-night push setting: whether it is on, at what time and on which weekdays
 * (repeatTime holds the weekday digits); delete is set by the page from its own request.
 */
class Clerk(
    @SerializedName("push_time") val pushTime: String = "",
    @SerializedName("repeat_time") val repeatTime: String = "",
    @SerializedName("is_open") val isOpen: Boolean = false
) : Serializable {
    var delete: Boolean = false
}
