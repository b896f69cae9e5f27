package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The post office's red dot: letters waiting, a gift, a future letter, and the text to show.
 */
class EmailDot(
    val mailCount: Int,
    val hasGift: Boolean,
    val hasFuture: Boolean,
    val letterDesc: String?,
) {
    fun hasLetter() = mailCount > 0
}
