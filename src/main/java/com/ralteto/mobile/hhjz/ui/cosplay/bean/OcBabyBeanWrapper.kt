package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/** one page of OCs; isOver marks the last page */
class OcBabyBeanWrapper(
    var list: MutableList<OcBabyBean>? = null,
    @SerializedName("is_over")
    var isOver: Boolean = false
)
