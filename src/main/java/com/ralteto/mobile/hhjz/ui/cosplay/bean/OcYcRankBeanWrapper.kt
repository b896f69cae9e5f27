package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of a CP rank; isOver marks the last page */
class OcYcRankBeanWrapper(
    var list: MutableList<OcYcRankBean>? = null,
    @SerializedName("is_over")
    var isOver: Boolean = false
)
