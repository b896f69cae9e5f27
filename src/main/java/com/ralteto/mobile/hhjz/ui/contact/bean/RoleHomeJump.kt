package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * Where a role link leads: the role's page (isOpenStarPage) or the user's page, if it still can.
 */
class RoleHomeJump(
    @SerializedName("is_open_star_page") val isOpenStarPage: Boolean = false,
    @SerializedName("can_jump") val canJump: Boolean = false,
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0,
    @SerializedName("user_id") val userId: Int = 0
)
