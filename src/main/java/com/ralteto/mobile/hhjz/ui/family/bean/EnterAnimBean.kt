package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * A member's entrance into the family chat, as the enter message carries it: who, and the
 * entrance effect (its icon and colour) with the member's CP.
 */
data class EnterAnimBean(
    val userId: String = "",
    val userHead: String = "",
    val userName: String = "",
    val animIcon: String = "",
    val cpName: String = "",
    val cpAvatar: String = "",
    val animColor: String = ""
)
