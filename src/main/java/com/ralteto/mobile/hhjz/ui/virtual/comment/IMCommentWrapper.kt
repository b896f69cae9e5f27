package com.ralteto.mobile.hhjz.ui.virtual.comment

import com.google.gson.annotations.SerializedName

/**
 * A page of the reviews of a clerk, and whether the user may write one.
 */
class IMCommentWrapper(
    val list: List<IMComment> = listOf(),
    @SerializedName("can_comment") val canComment: Boolean = false
)
