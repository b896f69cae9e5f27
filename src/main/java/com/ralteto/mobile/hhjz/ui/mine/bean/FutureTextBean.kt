package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * 未来信
 */
class FutureTextBean(
    var pointText: String = "",
    var futureText: String = "",
    var futureLastTime: Long = 0,
    var giftText: String = "",
) {
}
