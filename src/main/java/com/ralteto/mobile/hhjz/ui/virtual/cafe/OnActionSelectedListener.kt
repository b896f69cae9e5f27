/*
 * Routes a chosen action code: 1 logs event 310, sets page mode 3 and refreshes the star list; 2
 * logs event 311 and opens the edit dialog; other codes do nothing.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.widget.StatisticsHelper

/**
 * 动作选择回调，根据动作类型分别处理
 */
internal class OnActionSelectedListener(
    private val activity: AutoReplyChapterActivity
) : (Int) -> Unit {

    override fun invoke(action: Int) {
        when (action) {
            1 -> {
                StatisticsHelper.trackEvent(310)
                activity.pageMode = 3
                activity.refreshStarList()
            }

            2 -> {
                StatisticsHelper.trackEvent(311)
                activity.openEditDialog()
            }
        }
    }
}
