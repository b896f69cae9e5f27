package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity

/**
 * A page of the reviews of a role's clerks.
 */
class PraiseWrapper(val list: List<Praise> = listOf()) {

    class Praise(
        @SerializedName("comment_id") val commentId: String = "",
        @SerializedName("user_id") val userId: String = "",
        val nick: String = "",
        @SerializedName("head_image") val headImage: String = "",
        @SerializedName("avatar_pendant") val avatarPendant: HeadWearEntity? = null,
        val certificate: String = "",
        @SerializedName("is_anonymous") val isAnonymous: Boolean = false,
        val comment: String = "",
        val star: Float = 0f,
        val tags: List<String> = listOf(),
        @SerializedName("time_ago") val timeAgo: String = "",
        val coser: Coser = Coser()
    )

    class Coser(
        @SerializedName("user_id") val userId: Int = 0,
        val nick: String = "",
        @SerializedName("head_image") val headImage: String = "",
        val score: String = "",
        @SerializedName("is_open_star_page") val isOpenStarPage: Boolean = false
    )
}
