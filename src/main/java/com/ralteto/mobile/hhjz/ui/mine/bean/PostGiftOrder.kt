package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * A created gift order, paid next through requestPayOrder.
 */
class PostGiftOrder(
    var orderId: Int = 0,
    var priceId: String = "",
)
