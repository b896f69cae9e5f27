package com.ralteto.mobile.hhjz.event

/**
 * 赠送咖啡的事件
 */
class GiveCoffeeEvent(val clerkId: String = "")
