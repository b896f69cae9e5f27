package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * A row of the honour board: the user, their avatar decorations and honour points; shown as the
 * rank list's second item type.
 */
class HonorableList(
    val nick: String = "",
    val snuid: String = "",
    val honorable: Int = 0,
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("avatar_pendant") val avatarPendant: String = "",
    val certificate: String = ""
) : MultiItemEntity {
    override fun getItemType() = 1
}
