package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of recommended or found families; isOver when no page follows.
 */
class RecommendFamilyWrapper(
    val list: List<RecommendFamily>? = emptyList(),
    @SerializedName("is_over")
    val isOver: Boolean = true
)
