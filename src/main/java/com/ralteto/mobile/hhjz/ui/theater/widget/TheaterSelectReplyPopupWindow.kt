/*
 * Shows a two-action popup (edit, delete) anchored to a view, built and configured in `init` the
 * same way as the theater create popup. The callbacks carry no position, so the caller must
 * remember which item the popup was opened for. Each click notifies the listener and then
 * dismisses the popup.
 */
package com.ralteto.mobile.hhjz.ui.theater.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.utils.click.click

class TheaterSelectReplyPopupWindow(val context: Context, val listener: TheaterCreatePopupListener) : PopupWindow(context) {

    /**
     * This is a separate nested type from the interface with the same name in
     * `TheaterCreatePopupWindow`, and its methods take no arguments.
     */
    interface TheaterCreatePopupListener {
        fun onEditClick()

        fun onDeleteClick()
    }

    /**
     * A call while the popup is already showing does nothing at all.
     */
    fun show(anchorView: View) {
        if (!isShowing) {
            val locationAsk = intArrayOf(0, 0)
            anchorView.getLocationOnScreen(locationAsk)
            // The popup is offset `dp(93)` left of and `dp(41)` below the anchor's screen
            // position, a smaller shift to match the narrower width.
            showAtLocation(
                anchorView,
                Gravity.START or Gravity.TOP,
                locationAsk[0] - DensityUtils.dp(93f),
                locationAsk[1] + DensityUtils.dp(41f)
            )
        }
    }

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(
            R.layout.popwindow_theater_select_reply,
            null
        )
        contentView = rootView
        width = DensityUtils.dp(136f)
        height = DensityUtils.dp(77f)
        isTouchable = true
        isOutsideTouchable = true
        isFocusable = false
        inputMethodMode = INPUT_METHOD_NEEDED
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The listener is called before `dismiss`, so the handler runs while the popup is still on
        // screen.
        rootView.findViewById<LinearLayout>(R.id.ll_action_delete)!!.click {
            listener.onDeleteClick()
            dismiss()
        }

        rootView.findViewById<LinearLayout>(R.id.ll_action_edit)!!.click {
            listener.onEditClick()
            dismiss()
        }

    }
}
