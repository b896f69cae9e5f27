package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * One page of avatar pendants.
 */
class HeadWearEntityWrapper(
    var list: MutableList<HeadWearEntity> = mutableListOf(),
    var over: Boolean = true,
) {
    fun hasNext() = !over
}
