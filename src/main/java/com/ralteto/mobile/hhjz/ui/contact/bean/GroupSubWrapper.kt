package com.ralteto.mobile.hhjz.ui.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * The stars and theaters that can be put into a contact group; isExist marks those already in it.
 */
class GroupSubWrapper(val list: List<GroupSub> = listOf()) {

    class GroupSub(
        val id: Int = 0,
        val type: String = "",
        val nick: String = "",
        @SerializedName("head_img") val headImg: String = "",
        @SerializedName("is_theater") val isTheater: Boolean = false,
        @SerializedName("is_exist") val isExist: Boolean = false
    )

    /**
     * One member of a group as the group endpoints take it (sent as JSON).
     */
    class GroupSubIn(val id: Int, val type: String)
}
