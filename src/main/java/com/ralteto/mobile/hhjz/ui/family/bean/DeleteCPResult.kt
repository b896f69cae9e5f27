package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to deleting a family CP: status 1 deleted, 2 it is the CP shown now (can't go), 3 the
 * server asks to confirm (msg says why).
 */
class DeleteCPResult(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isCurrentCP get() = status == 2
    val isConfirm get() = status == 3
}
