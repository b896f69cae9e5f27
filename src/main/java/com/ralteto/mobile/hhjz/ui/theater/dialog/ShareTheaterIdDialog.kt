/*
 * Shows a full-width, wrap-height bottom sheet whose buttons report the chosen share target
 * through ShareTheaterIdListener and then close the sheet.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.utils.click.click

class ShareTheaterIdDialog(
    var listener: ShareTheaterIdListener? = null
) : CommonDialogFragment() {

    interface ShareTheaterIdListener {
        fun onWxClick()
        fun onQQClick()
        fun onSinaClick()
    }

    override fun getResId(): Int {
        return R.layout.dialog_share_theater_id
    }

    /**
     * Each of these ids must exist in the layout, or the !! throws. The three target buttons call
     * the listener before dismissing, so with no listener set they only close the sheet. Cancel
     * only dismisses.
     */
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_wx)!!.click {
            listener?.onWxClick()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_qq)!!.click {
            listener?.onQQClick()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_sina)!!.click {
            listener?.onSinaClick()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancel)!!.click {
            dismiss()
        }
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
