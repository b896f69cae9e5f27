package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CosPlayCircle

/** one page of a YC's posts; isOver marks the last page */
class YcOcDynamicList(
    val list: List<CosPlayCircle> = listOf(),
    @SerializedName("is_over")
    val isOver: Boolean = false
)
