/*
 * Dialog offering share, complain and cancel actions; the host registers a listener through
 * setOnTheaterShareDialog, and each action button calls it and then dismisses the dialog.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click

/**
 * 说明：剧场分享、举报弹窗
 */
class TheaterShareOrComplainDialog : BaseDialogFragment() {
    /**
     * Optional; if none is set, share and complain only close the dialog.
     */
    private var listener: OnTheaterShareDialogListener? = null

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_share)!!.click {
            // The listener runs before dismiss, so the host handles the choice first.
            listener?.share()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_complain)!!.setOnClickListener {
            listener?.complain()
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
    }

    fun setOnTheaterShareDialog(listener: OnTheaterShareDialogListener) {
        this.listener = listener
    }

    /**
     * Layout id given to BaseDialogFragment for this dialog.
     */
    override fun getResourcesId(): Int {
        return R.layout.dialog_theater_share
    }

    interface OnTheaterShareDialogListener {
        fun share()
        fun complain()
    }

}
