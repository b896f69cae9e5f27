package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The roles a clerk plays, shown on the clerk's main page with the price and its texts.
 */
class MainPageCosplayWrapper(
    val param: List<Param>? = null,
    val price: String = "",
    val title: String = "",
    val text: String = ""
)
