package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A background image of a home page; mid -1 is the "add" placeholder at the end of the list.
 */
class BackgroundImg(var url: String = "", var mid: Int = -1)
