package com.ralteto.mobile.hhjz.ui.virtual.im

import com.google.gson.annotations.SerializedName

/**
 * The extra of an order chat's voice call: the chat group and the staff member who serves it, under
 * the keys RongIMHelper.startCall writes.
 */
class VoiceParam(
    val groupId: String = "",
    @SerializedName("clerkId") val servicerId: String = ""
)
