/*
 * Shows a centered, cancelable popup with a medal's icon, name and description, closed by its
 * action button. onCreateDialog inflates the layout into contentView, then wires the button and
 * fills the views; onStart afterwards makes the window transparent, wrap-content and centered with
 * a pop animation. Every dismissal, including a cancel, runs the listener given to
 * setDismissListener. Both show overloads catch IllegalStateException and only log it.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.bean.ChargePowerGoodsWrapper
import kotlinx.android.synthetic.main.dialog_recharge_power_medal.view.*
import java.util.concurrent.TimeUnit

class RechargePowerMedalDialog(private val medal: ChargePowerGoodsWrapper.Info) : DialogFragment() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the medal is gone then, so onCreate closes it.
    constructor() : this(ChargePowerGoodsWrapper.Info())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Assigned in onCreateDialog before setupActionClick and bindData read it, so calling either
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentView: View

    /**
     * Null means nothing runs on dismiss; a later setDismissListener call replaces the earlier
     * listener.
     */
    private var dismissListener: (() -> Unit)? = null


    private fun bindData() {
        ImageLoaderManager.withContext(context)
                .loadUrl(medal.icon)
                .into(contentView.iconView)

        contentView.titleView.text = medal.name
        contentView.descView.text = medal.desc
    }

    @SuppressLint("CheckResult")
    private fun setupActionClick() {
        // throttleFirst lets the first tap through and drops taps for the next second, so a quick
        // double tap calls dismiss once.
        RxView.clicks(contentView.actionView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    dismiss()
                }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflated with no parent, so the size comes from the window attributes set in onStart
        // rather than the layout's root params.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_power_medal, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        contentView = view
        setupActionClick()
        bindData()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(0, 0, 0, 0)
                val attrs = window.attributes
                attrs.width = WindowManager.LayoutParams.WRAP_CONTENT
                attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setGravity(Gravity.CENTER)
                // Reassigning attributes applies the width and height changes; editing the
                // returned object alone does not update the window.
                window.attributes = attrs
                window.setWindowAnimations(R.style.unlockPopAnim)
            }
        }
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Stays -1 when showing throws; otherwise it holds the value from the superclass's show.
        var result = -1
        try {
            result = super.show(transaction, tag)
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
        return result
    }
}
