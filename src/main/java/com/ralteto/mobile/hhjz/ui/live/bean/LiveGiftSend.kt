package com.ralteto.mobile.hhjz.ui.live.bean

import com.google.gson.annotations.SerializedName

/**
 * The outcome of sending a gift in a room: code 0 sent, 1 too little balance, 2 a VIP gift,
 * 3 identity not verified, 4 under age; msg says why, identityVerifyH5 where to verify.
 */
class LiveGiftSend(
    val code: Int = 0,
    val msg: String = "",
    @SerializedName("identity_verify_h5") val identityVerifyH5: String = "",
    @SerializedName("cp_info") val cpInfo: SenderCPInfo? = null
) {
    fun canSend() = code == 0

    fun lowBalance() = code == 1

    fun isVipGift() = code == 2

    fun unauthorized() = code == 3

    fun isUnderAge() = code == 4

    class SenderCPInfo(@SerializedName("cp_name") val cpName: String = "")
}
