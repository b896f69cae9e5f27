package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The role a clerk applied for, as the server stored it.
 */
class StarApplyResult(val list: Item = Item()) {
    class Item(
        val id: Int = 0,
        @SerializedName("head_image") val headImage: String = "",
        val nick: String = "",
        @SerializedName("star_key") val starKey: String = "",
        @SerializedName("star_value") val starValue: String = ""
    )
}
