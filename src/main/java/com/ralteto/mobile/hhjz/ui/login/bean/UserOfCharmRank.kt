package com.ralteto.mobile.hhjz.ui.login.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * A row of a charm board: the coser, their charm and level, and the top contributor of that charm;
 * the rank list's first item type.
 */
class UserOfCharmRank(
    val nick: String = "",
    val snuid: String = "",
    val charm: Int = 0,
    val level: Int = 0,
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("avatar_pendant") val avatarPendant: String = "",
    val certificate: String = "",
    @SerializedName("clerk_id") val clerkId: Int = 0,
    @SerializedName("is_star_page_open") val isStarPageOpen: Boolean = false,
    val contributor: Contributor = Contributor()
) : MultiItemEntity {
    override fun getItemType() = 0

    /**
     * The user who gave the most charm; userId 0 when there is none.
     */
    class Contributor(
        @SerializedName("user_id") val userId: Int = 0,
        val snuid: String = "",
        @SerializedName("head_image") val headImage: String = "",
        @SerializedName("avatar_pendant") val avatarPendant: String = "",
        val certificate: String = "",
        @SerializedName("is_incognito") val isIncognito: Boolean = false
    )
}
