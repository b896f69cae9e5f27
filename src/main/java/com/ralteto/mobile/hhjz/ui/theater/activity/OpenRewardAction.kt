package com.ralteto.mobile.hhjz.ui.theater.activity

/**
 * 开启打赏功能动作
 */
class OpenRewardAction(private val activity: TheaterSelfSettingActivity) : () -> Unit {
    override fun invoke() {
        // Passes the literal "open" to switchRewardFeature on the held activity.
        activity.switchRewardFeature("open")
    }
}
