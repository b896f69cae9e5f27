package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A page of dao-coin charge records; recordId of the last one asks for the next page.
 */
class DDChargeRecord(var list: MutableList<ChargeRecord> = mutableListOf()) {
    class ChargeRecord(
        var recordId: Long = 0,
        var title: String = "",
        var amount: String = "",
        var time: String = "",
    )
}
