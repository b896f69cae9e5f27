/*
 * Parcelable set of arguments for a CP home page between a sender and a target. Each side's type
 * uses the OC or YC constants, and an unset type stays 0.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

import com.ralteto.mobile.hhjz.ui.cosplay.base.BaseBundle
import kotlinx.parcelize.Parcelize

/**
 * OC CP主页传递的参数
 * */
@Parcelize
class OcYcCpHomeBundle(
    // 发起者
    var senderId: String = "",

    // 1.OC 2.YC
    var senderType: Int = 0,

    // 被定向
    var targetId: String = "",

    // 1.OC 2.YC
    var targetType: Int = 0,

    var cpId: String = ""

) : BaseBundle() {

    companion object {
        const val OC = 1
        const val YC = 2
    }

    /**
     * True if either side is YC, e.g. sender 1 and target 2 gives true.
     */
    fun isYc(): Boolean {
        return targetType == YC || senderType == YC
    }
}
