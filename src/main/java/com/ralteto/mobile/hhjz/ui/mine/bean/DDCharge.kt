package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A created dao-coin charge order: the pay page url for Alipay, or the WeChat pay parameters.
 */
class DDCharge(
    var url: String = "",
    var orderId: String = "",
    var appId: String = "",
    var nonceStr: String = "",
    var packageName: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var sign: String = "",
    var timestamp: String = "",
)
