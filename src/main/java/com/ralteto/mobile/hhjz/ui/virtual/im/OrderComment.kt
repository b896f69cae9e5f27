package com.ralteto.mobile.hhjz.ui.virtual.im

/**
 * Whether an order was reviewed; the view model adds the order it asked about (orderId).
 */
class OrderComment {
    var orderId: String = ""
}
