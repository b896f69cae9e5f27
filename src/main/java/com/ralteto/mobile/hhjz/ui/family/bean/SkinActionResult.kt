package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to a skin action (buy, put on, take off): status 1 done.
 */
open class SkinActionResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
}
