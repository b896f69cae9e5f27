package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * A clerk chat's info: the guest and the staff member of the group, the chat's name and the
 * order it serves.
 */
class ImChatInfo(
    val name: String = "",
    @SerializedName("clerk_id") val clerkId: String = "",
    @SerializedName("clerk_snuid") val clerkSnuid: String = "",
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("is_anonymous") val isAnonymous: Boolean = false
)
