package com.ralteto.mobile.hhjz.ui.conversation.bean

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may message another: a clerk target may be muted (canPost, with the reason),
 * other users may be blocked by the system or by the other side, or lack a bound phone.
 */
class ChatStatus(
    @SerializedName("is_clerk") val isClerk: Boolean = false,
    @SerializedName("can_post") private val canPost: Boolean = true,
    val reason: String = "",
    @SerializedName("auto_gift_pop") val autoGiftPop: Boolean = false,
    @SerializedName("is_system_blacked") val isSystemBlacked: Boolean = false,
    @SerializedName("is_other_blacked") val isOtherBlacked: Boolean = false,
    @SerializedName("is_unbind_phone") val isUnbindPhone: Boolean = false
) {
    fun canPost() = canPost
}
