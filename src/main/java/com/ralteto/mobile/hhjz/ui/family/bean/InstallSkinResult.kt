package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to putting on a bought skin: status 1 done.
 */
class InstallSkinResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
}
