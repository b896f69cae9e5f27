package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a YC tag found by name, and whether the user follows it */
class SearchYcTagBean(
    var id: String = "",
    var name: String = "",
    @SerializedName("is_followed")
    var isFollowed: Boolean = false
)
