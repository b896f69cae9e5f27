package com.ralteto.mobile.hhjz.ui.login.bean

import com.google.gson.annotations.SerializedName

/**
 * A role's charm board: its name, the rules page, and the cosers ranked by charm.
 */
class CharmRankWrapper(
    @SerializedName("star_name") val starName: String = "",
    @SerializedName("info_h5") val infoH5: String = "",
    val list: List<UserOfCharmRank> = listOf()
)
