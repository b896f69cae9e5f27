package com.ralteto.mobile.hhjz.ui.home.bean

/**
 * Whether the mail list and the dot list calls, run together at start, each succeeded.
 */
data class StarMailAndDotListResult(val mailSuccess: Boolean, val dotSuccess: Boolean)
