package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The members that opened a red packet.
 */
class RedPacketMemberWrapper(
    val list: List<FamilyMember>? = emptyList(),
    /** how much of it was taken, as the detail page shows it */
    @SerializedName("has_received") val hasReceived: String = ""
)
