package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.ralteto.mobile.hhjz.ui.home.bean.BannerItem

/**
 * A banner of the cafe's guest page: the app's banner item (picture and link).
 */
typealias Leaderboard = BannerItem
