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
    var is_activity: Int = 0,
    var desc: String = "",
    var link: String? = null,
) {
    /** Only an activity hands it out; desc tells how, link opens the activity. */
    val isActivityExclusive: Boolean
        get() = is_activity == 1

    val isVipExclusive: Boolean
        get() = is_vip == 1

    val isDefault: Boolean
        get() = is_default == 1
}
