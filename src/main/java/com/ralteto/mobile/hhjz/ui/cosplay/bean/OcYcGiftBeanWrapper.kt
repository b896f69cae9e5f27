package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** the gifts an OC or YC received */
class OcYcGiftBeanWrapper(var list: MutableList<OcYcGiftBean>? = null) {
    fun hasGift() = !list.isNullOrEmpty()

    fun totalNum() = list?.sumOf { it.giftCount } ?: 0
}
