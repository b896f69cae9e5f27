package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a YC tag found by name, and whether the user follows it (follow 1) */
class SearchYcTagBean(
    var id: String = "",
    var name: String = "",
    @SerializedName("is_followed")
    var follow: Int = 0
) {
    val isFollowed get() = follow == 1
}
