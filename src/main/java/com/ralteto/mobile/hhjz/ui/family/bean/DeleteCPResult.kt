package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to deleting a family CP: status 1 deleted.
 */
class DeleteCPResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
}
