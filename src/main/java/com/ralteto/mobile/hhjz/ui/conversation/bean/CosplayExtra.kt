package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * What a message's extra carries when it is sent as a cosplay character: the character and its
 * bubble, and the real user's name.
 */
class CosplayExtra(
    val cosId: String?,
    val cosHead: String?,
    val bgResource: Int,
    val cosName: String?,
    val userName: String?
)
