package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * The overall charm boards of the week, the month and all time, and the rules page.
 */
class TotalCharmRankWrapper(
    @SerializedName("charm_h5") val charmH5: String = "",
    @SerializedName("week_list") val weekList: List<UserOfCharmRank>? = null,
    @SerializedName("month_list") val monthList: List<UserOfCharmRank>? = null,
    val list: List<UserOfCharmRank>? = null
)
