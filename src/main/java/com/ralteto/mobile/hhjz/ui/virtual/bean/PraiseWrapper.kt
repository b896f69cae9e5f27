package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMComment

/**
 * A page of the reviews of a role's clerks.
 */
class PraiseWrapper(val list: List<Praise> = listOf()) {

    /**
     * A review of a role's clerk, with the clerk (coser) it was written for.
     */
    class Praise(val coser: Coser = Coser()) : IMComment()

    class Coser(
        @SerializedName("user_id") val userId: Int = 0,
        val nick: String = "",
        @SerializedName("head_image") val headImage: String = "",
        val score: String = "",
        @SerializedName("is_open_star_page") val isOpenStarPage: Boolean = false
    )
}
