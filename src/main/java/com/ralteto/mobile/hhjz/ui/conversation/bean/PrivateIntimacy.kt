package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * The intimacy between two users and their CP state: 0 none, 1 applying, 2 CP.
 */
class PrivateIntimacy(
    val intimacy: Int = 0,
    val cpLevel: Int = 0,
    val cpStatus: Int = 0,
    val cpId: String = "",
    val canApplyCp: Boolean = false,
    val myHeadImg: String? = null,
    val otherHeadImg: String? = null,
    val intimacyH5: String = ""
) {
    fun isCp() = cpStatus == 2

    fun isCPApplying() = cpStatus == 1

    fun showCPIcon() = isCp()

    fun showCPBtn() = !isCp() && (canApplyCp || isCPApplying())
}
