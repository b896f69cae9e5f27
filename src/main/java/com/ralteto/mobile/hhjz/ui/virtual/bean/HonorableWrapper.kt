package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The honour boards of the week, the month and all time, and the rules page.
 */
class HonorableWrapper(
    @SerializedName("honorable_h5") val honorableH5: String = "",
    @SerializedName("week_list") val weekList: List<HonorableList>? = null,
    @SerializedName("month_list") val monthLIst: List<HonorableList>? = null,
    val list: List<HonorableList>? = null
)
