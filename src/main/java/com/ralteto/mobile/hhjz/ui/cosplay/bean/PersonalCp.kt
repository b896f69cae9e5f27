package com.ralteto.mobile.hhjz.ui.cosplay.bean

/**
 * The CP shown on an OC's or YC's main page: whose page it is (sender), the CP (target), and
 * whether they are friends or family CPs (relation NONE when there is no CP).
 */
class PersonalCp(
    val cpId: String? = null,
    val isSelf: Boolean = false,
    val senderId: String = "",
    val senderType: Int = 0,
    val targetId: String? = null,
    val targetType: Int = 0,
    val relation: Int = NONE
) {
    val isFamilyCp get() = relation == FAMILY

    companion object {
        const val NONE = 0
        const val FRIEND = 1
        const val FAMILY = 2
    }
}
