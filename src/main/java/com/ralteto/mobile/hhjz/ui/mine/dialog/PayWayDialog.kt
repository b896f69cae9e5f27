/*
 * A bottom dialog that offers two payment entries and a cancel row. Tapping an entry closes the
 * dialog and then passes a PayWayEntry to the optional listener. The second entry's visibility is
 * read from wxPayVisible only once, in initViews, so setWxPayVisible has to be called before the
 * views are built to have any effect.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.view.Gravity
import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.ui.mine.bean.PayWayEntry

/**
 * Bottom dialog to pick how to pay (Alipay or WeChat Pay); the listener gets the picked way.
 */
class PayWayDialog(private val listener: OnPayWaySelectedListener?) : BaseDialogFragment() {

    interface OnPayWaySelectedListener {
        fun onPayWaySelected(payWayEntry: PayWayEntry)
    }

    /**
     * Defaults to shown, so the second entry appears unless setWxPayVisible(false) is called
     * before initViews runs.
     */
    private var wxPayVisible = true

    /** Hides WeChat Pay where it is not offered. */
    fun setWxPayVisible(visible: Boolean) {
        wxPayVisible = visible
    }

    override fun getLayoutId(): Int = R.layout.dialog_pay_way

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.tv_alipay).setOnClickListener { select(PayWayEntry(0, "支付宝")) }
        view.findViewById<View>(R.id.tv_wxpay).setOnClickListener { select(PayWayEntry(1, "微信支付")) }
        view.findViewById<View>(R.id.tv_wxpay).visibility = if (wxPayVisible) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    private fun select(entry: PayWayEntry) {
        // The dialog is dismissed before the callback runs, so the listener is called after the
        // dismiss request. With a null listener, a pick only closes the dialog.
        dismiss()
        listener?.onPayWaySelected(entry)
    }
}
