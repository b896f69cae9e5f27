package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment

/**
 * Bottom sheet with two options and a cancel button; the listener gets 1 for the first option and
 * 2 for the second, then the sheet closes.
 */
class TwoOptionSelectorDialog(
    private val options: Pair<String, String>,
    private var listener: ((Int) -> Unit)?
) : CommonDialogFragment() {

    private var colors: Pair<String, String>? = null
    private var rootView: View? = null

    override fun getResId(): Int = R.layout.dialog_two_option_selector

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun initView(view: View) {
        rootView = view
        val first = view.findViewById<TextView>(R.id.tv_option_first)!!
        val second = view.findViewById<TextView>(R.id.tv_option_second)!!
        first.text = options.first
        second.text = options.second
        colors?.let {
            first.setTextColor(Color.parseColor(it.first))
            second.setTextColor(Color.parseColor(it.second))
        }
        first.setOnClickListener { select(1) }
        second.setOnClickListener { select(2) }
        view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
    }

    private fun select(which: Int) {
        listener?.invoke(which)
        dismiss()
    }

    /** Colours of the two options, as "#rrggbb"; set before the sheet is shown. */
    fun setOptionTextColors(first: String, second: String) {
        colors = first to second
    }

    fun show(manager: FragmentManager) {
        showDialog(manager)
    }

    fun getHeight(): Int = rootView?.height ?: 0

    /** Drops the listener and the dialog's callbacks once the owner goes away. */
    fun release() {
        listener = null
        avoidLeak()
    }
}
