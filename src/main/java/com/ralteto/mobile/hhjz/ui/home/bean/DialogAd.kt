package com.ralteto.mobile.hhjz.ui.home.bean

/**
 * Pop-up ad of the home screen: its picture and the link a tap opens.
 */
data class DialogAd(val adImg: String = "", val adLink: String = "")
