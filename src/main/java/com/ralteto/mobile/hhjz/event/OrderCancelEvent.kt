package com.ralteto.mobile.hhjz.event

/** A payment order was cancelled; orderNo names it ("" when the sender has none). */
class OrderCancelEvent(val orderNo: String = "")
