package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The head of a role's cosplay page: its name, the avatars of its charm board, the unread posts,
 * and whether the user may apply to play it (on the applyH5 page).
 */
class CosplayTopInfo(
    @SerializedName("star_name") val starName: String = "",
    @SerializedName("charm_list") val charmList: List<String> = listOf(),
    @SerializedName("un_read_num") val unReadNum: String = "",
    @SerializedName("show_clerk_apply") private val showClerkApply: Boolean = false,
    @SerializedName("apply_h5") val applyH5: String = ""
) {
    fun hasUnread() = unReadNum.isNotEmpty() && unReadNum != "0"

    fun showClerkApply() = showClerkApply
}
