package com.ralteto.mobile.hhjz.ui.home.bean

/**
 * One banner: its picture and the link a tap opens.
 */
class BannerItem {
    val image_url: String? = null
    val link: String? = null
}
