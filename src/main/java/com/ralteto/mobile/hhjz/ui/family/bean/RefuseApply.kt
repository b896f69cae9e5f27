package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * * The answer to refusing an application: status 1 may be refused (asks for a reason), 3 refused; the
 * others say why not (msg).
 */
class RefuseApply(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isProcessed get() = status == 2
    val isNotLeaderOrManager get() = status == 5
    fun hasRefuse() = status == 3
}
