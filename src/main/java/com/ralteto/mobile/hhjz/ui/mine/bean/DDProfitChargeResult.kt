package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Result of paying a charge with the profit balance; payResult 0 means paid, otherwise
 * reasonMessage tells why not.
 */
class DDProfitChargeResult(var result: Result = Result()) {
    class Result(var payResult: Int = -1, var reasonMessage: String? = null)
}
