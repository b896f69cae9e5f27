package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of an OC's or YC's fans */
class OcYcFollowWrapper(
    val list: List<OcYcFollowBean>? = null,
    @SerializedName("is_over") private val over: Boolean = true
) {
    fun isOver() = over
}
