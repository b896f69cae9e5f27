/*
 * Shows a centred teens-mode prompt dialog with two buttons. Each button logs a statistics event,
 * calls its own listener method and then dismisses the dialog. Every dismissal then reports to the
 * listener's onDismiss, so a button press yields its own callback followed by onDismiss.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.concurrent.TimeUnit
import android.widget.TextView

/**
 * The listener may be null, in which case all callbacks are skipped but events are still tracked
 * and the dialog still closes.
 */
class TeensModeDialog(val listener: ITeensModeListener?=null) : BaseDialogFragment() {

    private lateinit var openModeView: TextView
    private lateinit var ensureView: TextView

    override fun getResourcesId(): Int {
        return R.layout.dialog_teens_mode
    }

    override fun initView(view: View) {
        openModeView=view.findViewById(R.id.openModeView)
        ensureView=view.findViewById(R.id.ensureView)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a double tap cannot fire the callback twice.
        RxView.clicks(openModeView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                onOpenModeClicked(it)
            }

        RxView.clicks(ensureView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                onEnsureClicked(it)
            }
    }

    /**
     * The openModeView button maps to iKnowThat, not to opening the settings page.
     */
    private fun onOpenModeClicked(it: Any) {
        StatisticsHelper.trackEvent(421)

        listener?.iKnowThat()
        dismiss()
    }

    private fun onEnsureClicked(it: Any) {
        StatisticsHelper.trackEvent(420)

        listener?.openTeensSettingPage()
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
        Log.d("TeensModeDialog", "onDismiss")
    }

    /**
     * Window attributes are set here, where the dialog's window exists; the width is fixed at 275
     * dp converted to pixels.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = DensityUtil.dpToPxApp(275F)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            window.setGravity(Gravity.CENTER)
            window.decorView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }
        // A touch outside the dialog does not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    interface ITeensModeListener {
        fun iKnowThat()
        fun openTeensSettingPage()
        fun onDismiss()
    }
}
