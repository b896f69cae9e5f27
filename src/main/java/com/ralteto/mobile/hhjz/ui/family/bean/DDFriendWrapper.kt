package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * The user's friends that can be invited into the family.
 */
class DDFriendWrapper(val list: List<DDFriend>? = emptyList()) {
    class DDFriend(
        @SerializedName("user_id")
        val userId: String = "",
        val nick: String = "",
        @SerializedName("head_img")
        val headImg: String = "",
        val wear: String = "",
        val label: String = "",
        var isSelect: Boolean = false
    )
}
