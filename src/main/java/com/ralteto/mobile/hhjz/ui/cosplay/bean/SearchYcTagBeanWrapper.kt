package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of found YC tags; isOver marks the last page */
class SearchYcTagBeanWrapper(
    var list: MutableList<SearchYcTagBean>? = null,
    @SerializedName("is_over")
    var isOver: Boolean = false
)
