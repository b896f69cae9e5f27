package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * A user's guard board: the rules page and the rows.
 */
class GuardRankWrapper(
    val h5: String = "",
    val list: List<GuardRank> = emptyList()
)
