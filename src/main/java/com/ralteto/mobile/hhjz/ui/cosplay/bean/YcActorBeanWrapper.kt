package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of YCs; isOver marks the last page */
class YcActorBeanWrapper(
    var list: MutableList<YcActorBean>? = null,
    @SerializedName("is_over")
    var isOver: Boolean = false
)
