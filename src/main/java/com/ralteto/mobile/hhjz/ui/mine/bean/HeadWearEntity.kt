package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * An avatar pendant (head wear). The "no pendant" entry is the default one.
 */
class HeadWearEntity(
    var id: Int = 0,
    var cover: String = "",
    var name: String = "",
    var is_vip: Int = 0,
    var is_default: Int = 0,
) {
    val isVipExclusive: Boolean
        get() = is_vip == 1

    val isDefault: Boolean
        get() = is_default == 1
}
