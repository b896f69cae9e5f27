package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may post in a role's friend circle, with the avatar to show by the button.
 */
class ShowCosPublish(
    @SerializedName("can_send") val canSend: Boolean = false,
    @SerializedName("head_img") val headImg: String = ""
)
