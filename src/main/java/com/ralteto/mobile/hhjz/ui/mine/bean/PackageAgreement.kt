package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The Alipay auto-renew agreement of a VIP package.
 */
class PackageAgreement(
    var agreementNo: String? = null,
    var nextPayDate: String = "",
    var payMoney: String = "",
    var buyChannel: String = "",
    var days: Int = 0,
    var typeDesc: String = "",
)
