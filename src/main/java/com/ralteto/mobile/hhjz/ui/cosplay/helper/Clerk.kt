package com.ralteto.mobile.hhjz.ui.cosplay.helper

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** a cafe clerk's good-night push: on or off, its time and the weekdays it repeats on (digits) */
class Clerk(
    @SerializedName("clerk_id")
    var clerkId: String = "",
    @SerializedName("is_open")
    var isOpen: Boolean = false,
    @SerializedName("push_time")
    var pushTime: String = "",
    @SerializedName("repeat_time")
    var repeatTime: String = ""
) : Serializable
