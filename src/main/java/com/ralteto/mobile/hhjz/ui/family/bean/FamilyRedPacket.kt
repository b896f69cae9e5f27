package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The answer to sending a red packet: status 1 sent (redPacketId); the others say why not (msg).
 */
class FamilyRedPacket(
    val status: Int = 0,
    val msg: String = "",
    @SerializedName("red_packet_id")
    val redPacketId: String = "",
    val balance: String = "",
    @SerializedName("identity_verify_h5")
    val identityVerifyH5: String = "",
    /** when the sent packet expires (seconds) and its wish, as its message in the chat carries them */
    @SerializedName("expired_time")
    val expiredTime: Long = 0,
    val desc: String = ""
) {
    val isSuccess get() = status == 1
    val isLowBalance get() = status == 2
    val isLowMoney get() = status == 3
    val isLimitCount get() = status == 4
    val isUnderAge get() = status == 5
    val isUnAuthentication get() = status == 6
}
