package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * The cafe's guest page: its banner, its tabs, and whether the user is a clerk or may apply.
 */
class CafeClassifyV2(
    val banner: List<Leaderboard> = listOf(),
    val classify: List<Tabs> = listOf(),
    @SerializedName("is_clerk") val isClerk: Int = 0,
    @SerializedName("show_clerk") val showClerk: Int = 0
)
