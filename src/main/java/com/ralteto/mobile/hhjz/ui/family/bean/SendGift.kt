package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * A gift sent in a family chat, as its animation shows it.
 */
class SendGift(
    val senderId: String,
    val senderName: String,
    val targetName: String,
    val giftName: String,
    val count: Int,
    val giftSvg: String,
    val giftImage: String,
    val senderCPName: String,
    val targetCPName: String
) {
    fun hasSvg() = giftSvg.isNotEmpty()
}
