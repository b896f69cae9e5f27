package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Result of deleting a background image: which one (mid) went.
 */
class BackgroundDelete(var success: Boolean = false, var mid: Int = -1)
