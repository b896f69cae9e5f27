package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to refusing an application: status 1 refused; the others say why not (msg).
 */
class RefuseApply(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isProcessed get() = status == 2
    val hasRefuse get() = status == 3
    val isNotManager get() = status == 5
}
