package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** a YC as its edit screen loads it */
class YcDetail(
    @SerializedName("yc_id")
    var ycId: String = "",
    @SerializedName("star_id")
    var starId: String = "",
    @SerializedName("star_name")
    var starName: String = "",
    var name: String = "",
    var icon: String = "",
    var desc: String = "",
    var tags: MutableList<String>? = null
) {
    /** the tags as one text, to tell whether they were changed */
    val tag: String get() = tags?.joinToString(",") ?: ""
}
