package com.ralteto.mobile.hhjz.ui.youthmodel.bean

/**
 * Today's state of the teen-mode reminder: how often the home screen was entered, whether the
 * reminder showed or was confirmed, and when the state last changed.
 */
class TeensModePopup(
    var updateTimeInMills: Long = 0,
    var enterMainPageCount: Int = 0,
    var isPoppedToday: Boolean = false,
    var isEnsuredWhenPopup: Boolean = false
) {
    /**
     * Starts the day over.
     */
    fun resetStatus() {
        updateTimeInMills = System.currentTimeMillis()
        enterMainPageCount = 0
        isPoppedToday = false
        isEnsuredWhenPopup = false
    }
}
