package com.ralteto.mobile.hhjz.ui.home.bean

/**
 * Banners of one position.
 */
class BannerWrapper {
    val list: List<BannerItem> = emptyList()
}
