package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A banner of the cafe's guest page: its picture and the page it opens.
 */
class Leaderboard(val img: String = "", val url: String = "")
