/*
 * A Gson model of a review: @SerializedName maps the snake_case keys, and the defaults fill fields
 * the JSON leaves out. The anonymous flag is stored once, in incognito; isIncognito and
 * isAnonymous both read from it.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity

/**
 * A guest's review of a clerk: who wrote it (shown as anonymous when incognito is 1), its
 * stars, text and tags.
 */
open class IMComment(
    @SerializedName("avatar_pendant") var avatarPendant: HeadWearEntity? = null,
    @SerializedName("can_comment") var canComment: Boolean = false,
    var certificate: String = "",
    val comment: String = "",
    @SerializedName("comment_id") val commentId: String = "",
    @SerializedName("head_image") var headImage: String = "",
    @SerializedName("is_mine") val isMine: Boolean = false,
    @SerializedName("is_anonymous") var incognito: Int = 0,
    var nick: String = "",
    val star: Float = 0f,
    val score: Int = 0,
    @SerializedName("time_ago") val timeAgo: String = "",
    val tags: List<String> = listOf(),
    @SerializedName("user_id") val userId: String = ""
) {
    /**
     * The JvmName annotations give Java callers getIsIncognito and setIsIncognito, and every write
     * goes to incognito.
     */
    var isIncognito: Int
        @JvmName("getIsIncognito") get() = incognito
        @JvmName("setIsIncognito") set(value) {
            incognito = value
        }

    /**
     * Only the exact value 1 means anonymous; 0, 2 or any other value shows the author.
     */
    val isAnonymous: Boolean
        get() = incognito == 1
}
