package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * A role of the cafe's index list: its name and picture, how many cosers play it and how many
 * take orders now, and the first cosers' avatars.
 */
class CafeIndexBean(
    val nick: String = "",
    @SerializedName("head_image") val headImage: String = "",
    @SerializedName("coser_num") val coserNum: Int = 0,
    @SerializedName("work_coser_num") val workCoserNum: Int = 0,
    @SerializedName("top_coser") val topCoser: List<String>? = null,
    @SerializedName("star_key") val starKey: Int = 0,
    @SerializedName("star_value") val starValue: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int = 0
}
