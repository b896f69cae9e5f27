package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may start a live room; if not, the reason, or the identity check to apply for.
 */
class LiveCheck(
    @SerializedName("is_valid") val isValid: Boolean = false,
    @SerializedName("is_un_authentication") val isUnAuthentication: Boolean = false,
    @SerializedName("apply_url") val applyUrl: String = "",
    val reason: String = ""
)
