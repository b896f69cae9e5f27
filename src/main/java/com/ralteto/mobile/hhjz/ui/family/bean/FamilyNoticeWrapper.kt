package com.ralteto.mobile.hhjz.ui.family.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of a family's notices.
 */
class FamilyNoticeWrapper(
    val list: List<FamilyNotice>? = emptyList(),
    @SerializedName("is_over")
    val isOver: Boolean = true
)
