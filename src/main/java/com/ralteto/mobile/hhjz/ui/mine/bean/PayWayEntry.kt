package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A way to pay: id 0 is Alipay, id 1 is WeChat Pay.
 */
class PayWayEntry(var id: Int, var name: String)
