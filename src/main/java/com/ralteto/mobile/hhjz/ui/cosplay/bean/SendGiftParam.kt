package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * Who sends a gift to whom: the sender (user, OC or YC id and its type, IdentityType), the comment
 * or CP it is sent for, and the receiver. isFamily marks a family CP's gift, isOcYc one sent from an
 * OC's page, fromMainPage one sent from a main page.
 */
class SendGiftParam(
    val giftId: String? = null,
    val cpId: String? = null,
    val isFamily: Boolean = false,
    val userId: String = "",
    val ocId: String = "",
    val type: Int = 0,
    val commentId: String? = null,
    val commentUserId: String? = null,
    val commentType: Int = 0,
    val targetOcId: String = "",
    val targetUserId: String = "",
    val targetType: Int = 0,
    val isOcYc: Boolean = false,
    val fromMainPage: Boolean = false
) {
    /** the user who sends the gift */
    val ownerId get() = userId
}
