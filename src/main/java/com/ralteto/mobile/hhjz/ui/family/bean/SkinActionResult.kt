package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to a skin action (buy, put on, take off): status 1 done, 2 the balance is too low.
 */
open class SkinActionResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isLowBalance get() = status == 2
}
