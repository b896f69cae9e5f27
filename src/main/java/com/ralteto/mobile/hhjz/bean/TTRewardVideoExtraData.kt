package com.ralteto.mobile.hhjz.bean

/**
 * The media extra sent with a CSJ reward video request: the page that asked for it and the book
 * (character) it rewards.
 */
data class TTRewardVideoExtraData(
    val page: String,
    val bookId: String?,
)
