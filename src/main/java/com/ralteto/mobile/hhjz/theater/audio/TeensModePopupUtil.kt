/*
 * Decides when to show the teens-mode dialog and keeps that decision per calendar day. Its state
 * is one TeensModePopup instance, cached in memory and mirrored as JSON in the default
 * SharedPreferences store. loadPopup fills the cache and resets it when its timestamp is not
 * today. onMainPageEntered counts home-page visits and shows the dialog on the second one.
 * PopupListener writes the user's choice back to the same shared instance. showDailyDialog is a
 * separate path that checks only a date string in the "global" store and never touches the cached
 * popup.
 */
package com.ralteto.mobile.hhjz.theater.audio

import android.app.Activity
import android.content.Intent
import android.text.format.DateUtils
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity
import com.ralteto.mobile.hhjz.ui.youthmodel.activity.YouthModeActivity
import com.ralteto.mobile.hhjz.ui.youthmodel.bean.TeensModePopup
import com.ralteto.mobile.hhjz.ui.youthmodel.dialog.TeensModeDialog
import com.ralteto.mobile.hhjz.utils.OnlineConfig

object TeensModePopupUtil {
    /**
     * Shared by loadPopup, onMainPageEntered and PopupListener, so a change made by any of them is
     * seen by the others without reloading.
     */
    private var cachedPopup: TeensModePopup? = null

    /**
     * Saves right after resetting so the stored JSON no longer carries the previous day's
     * counters.
     */
    private fun resetIfNotToday(popup: TeensModePopup) {
        if (!isToday(popup)) {
            popup.resetStatus()
            saveStatus(popup)
        }
    }

    private fun isToday(popup: TeensModePopup): Boolean {
        return DateUtils.isToday(popup.updateTimeInMills)
    }

    private fun createNewPopup(): TeensModePopup {
        return TeensModePopup(updateTimeInMills = System.currentTimeMillis())
    }

    /**
     * Synchronized so that two callers cannot each build a different instance and overwrite each
     * other in the cache.
     */
    @Synchronized
    private fun loadPopup(): TeensModePopup {
        cachedPopup?.let {
            resetIfNotToday(it)
            return it
        }
        val json = SpUtils.getDefault()
            .getString("teens_mode_popup_info")
            .orEmpty()

        // No stored record yet, so a fresh record stamped with the current time is built and saved
        // at once.
        if (json.isEmpty()) {
            cachedPopup = createNewPopup()
            saveStatus(cachedPopup!!)
            return cachedPopup!!
        }
        // If fromJson returns null, a fresh record stamped now is used instead.
        cachedPopup = JsonUtils.fromJson(json, TeensModePopup::class.java)
            ?: createNewPopup()

        resetIfNotToday(cachedPopup!!)
        return cachedPopup!!
    }

    /**
     * The online switch and the user's teen-mode flag can each block the popup first; after that
     * the record must not be shown today, not confirmed, and have fewer than two entries.
     */
    private fun shouldShowPopup(popup: TeensModePopup): Boolean {
        if (!OnlineConfig.getInstance().isTeenModelWindowShown()) {
            return false
        }
        if (CurrentUser.getCurrentUser().`is_teen_mode`()) {
            return false
        }
        return !popup.isPoppedToday
                && !popup.isEnsuredWhenPopup
                && popup.enterMainPageCount < 2
    }

    private fun saveStatus(popup: TeensModePopup) {
        val json = JsonUtils.toJson(popup)
        SpUtils.getDefault().putString("teens_mode_popup_info", json)
    }

    private fun showDialog(
        activity: BaseActivity,
        popup: TeensModePopup
    ) {
        TeensModeDialog(
            PopupListener(activity, popup)
        ).show(activity.supportFragmentManager, "teensModeDialog")
    }

    fun onMainPageEntered(activity: Activity) {
        if (activity !is HomeActivity) return

        val popup = loadPopup()
        if (!shouldShowPopup(popup)) return

        // Worked example: the first home entry moves the count from 0 to 1 and only saves. The
        // second moves it from 1 to 2 and shows the dialog. On the third, shouldShowPopup fails
        // because isPoppedToday is set and the count is no longer below 2.
        popup.enterMainPageCount++
        val shouldShow = popup.enterMainPageCount == 2

        if (shouldShow) {
            showDialog(activity, popup)
            popup.isPoppedToday = true
        }

        // Saved on every counted entry, whether or not the dialog was shown, so the count survives
        // restarts within the day.
        saveStatus(popup)
    }

    fun showDailyDialog(activity: BaseActivity, onDismiss: () -> Unit) {
        val spKey = "teen_model_day"
        val sp = SpUtils.getByName("global")
        // The days are compared as yyyy-MM-dd strings, so the dialog appears at most once per
        // date. On a match, onDismiss runs immediately so the caller carries on as if the dialog
        // had closed.
        val oldDay = sp.getString(spKey)
        val newDay = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        LogUtils.logDebug("showTeensModeDialog", "oldDay:${oldDay}--newDay:${newDay}")
        if (oldDay == newDay) {
            onDismiss()
            return
        }

        TeensModeDialog(DismissListener(activity, onDismiss))
            .show(activity.supportFragmentManager, "teensModeDialog")

        // The date is recorded as soon as the dialog is requested, not when it is dismissed.
        SpUtils.getByName("global").putString(spKey, newDay)
    }

    class PopupListener(
        private val activity: BaseActivity,
        private val popup: TeensModePopup
    ) : TeensModeDialog.ITeensModeListener {

        override fun openTeensSettingPage() {
            // While this flag stays set in the stored record, shouldShowPopup returns false.
            popup.isEnsuredWhenPopup = true
            saveStatus(popup)
        }

        /**
         * Only opens YouthModeActivity and leaves the popup record unchanged.
         */
        override fun iKnowThat() {
            activity.startActivity(
                Intent(activity, YouthModeActivity::class.java)
            )
        }

        override fun onDismiss() {
        }
    }

    class DismissListener(
        private val activity: BaseActivity,
        private val onDismissAction: () -> Unit
    ) : TeensModeDialog.ITeensModeListener {

        override fun openTeensSettingPage() {
        }

        override fun iKnowThat() {
            activity.startActivity(
                Intent(activity, YouthModeActivity::class.java)
            )
        }

        override fun onDismiss() {
            onDismissAction()
        }
    }


}
