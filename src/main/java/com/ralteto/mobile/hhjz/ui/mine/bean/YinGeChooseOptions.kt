package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The page's request to pick images: how many at most.
 */
class YinGeChooseOptions(val count: Int = 1)
