package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of OCs or YCs found by name.
 */
class YcOcSearchInfoWrapper(
    val list: List<YcOcSearchInfo>? = emptyList(),
    @SerializedName("is_over")
    val isOver: Boolean = true
)
