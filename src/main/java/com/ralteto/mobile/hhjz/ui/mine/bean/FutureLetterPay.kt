package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * Payment of an order: the pay page url (Alipay over H5) or the WeChat pay parameters.
 */
class FutureLetterPay(
    var orderId: String = "",
    var url: String = "",
    var appId: String = "",
    var nonceStr: String = "",
    var packageName: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var sign: String = "",
    var timestamp: String = "",
)
