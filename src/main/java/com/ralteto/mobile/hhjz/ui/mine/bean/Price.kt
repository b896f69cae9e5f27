package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * One of the clerk's prices: the range it may take, what it is now, and the hint shown.
 */
class Price(val conf: Conf = Conf(), val tips: String = "") {
    class Conf(val low: Int = 0, val high: Int = 0, val have: Int = 0)
}
