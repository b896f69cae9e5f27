package com.ralteto.mobile.hhjz.ui.family.bean

/**
 * The answer to accepting an application: status 1 may be accepted (asks to confirm), 8 joined; the
 * others say why not (msg).
 */
class AgreeApply(val status: Int = 0, val msg: String = "") {
    val isSuccess get() = status == 1
    val isProcessed get() = status == 2
    val isFull get() = status == 3
    val isJoinedOther get() = status == 4
    val isNotManager get() = status == 5
    val isFrozen get() = status == 6
    val isDismiss get() = status == 7
    val isJoined get() = status == 8
}
