package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to putting on a bought skin: status 1 done, 2 the skin is for VIPs only, 3 the CP's
 * level is too low for it (msg says why).
 */
class InstallSkinResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isVip get() = status == 2
    val isLowLevel get() = status == 3
}
