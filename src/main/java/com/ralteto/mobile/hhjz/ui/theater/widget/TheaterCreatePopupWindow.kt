/*
 * Shows a popup with four row actions (insert below, insert above, edit, delete) next to an anchor
 * view. `show` records the row position, and each action passes that stored position to the
 * listener and then closes the popup. The layout, fixed size and touch behaviour are set up once
 * in `init`. A touch outside the popup dismisses it.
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

// 剧场创建 点击+号弹窗
class TheaterCreatePopupWindow(val context: Context, val listener: TheaterCreatePopupListener) :
    PopupWindow(context) {

    /**
     * Row index read by every action handler when it is clicked; it stays 0 until `show` is first
     * called.
     */
    private var position: Int = 0

    interface TheaterCreatePopupListener {

        /*点击下方插入*/
        fun onInsertBelow(position: Int)

        /*点击上方插入*/
        fun onInsertAbove(position: Int)

        /*点击编辑*/
        fun onEditClick(position: Int)

        /*点击删除*/
        fun onDeleteClick(position: Int)

    }

    fun show(anchorView: View, position: Int) {
        // This is assigned before the `isShowing` check, so calling again while the popup is
        // visible changes the target row but does not move the popup.
        this.position = position
        if (!isShowing) {
            val locationAsk = intArrayOf(0, 0)
            anchorView.getLocationOnScreen(locationAsk)
            // The popup's top-left corner is placed `dp(195)` left of the anchor's screen x and
            // `dp(41)` below its screen y.
            showAtLocation(
                anchorView,
                Gravity.START or Gravity.TOP,
                locationAsk[0] - DensityUtils.dp(195f),
                locationAsk[1] + DensityUtils.dp(41f)
            )
        }
    }

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(
            R.layout.popwindow_theater_create_edit,
            null
        )
        contentView = rootView
        width = DensityUtils.dp(238f)
        height = DensityUtils.dp(77f)
        isTouchable = true
        isOutsideTouchable = true
        // Not focusable, so key input stays with the window underneath, while `isOutsideTouchable`
        // lets outside taps close the popup.
        isFocusable = false
        inputMethodMode = INPUT_METHOD_NEEDED
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Each handler reads `position` at click time, so it reflects the most recent `show` call
        // rather than the value at construction.
        rootView.findViewById<LinearLayout>(R.id.ll_action_insert_below)!!.click {
            listener.onInsertBelow(position)
            dismiss()
        }

        rootView.findViewById<LinearLayout>(R.id.ll_action_insert_above)!!.click {
            listener.onInsertAbove(position)
            dismiss()
        }

        rootView.findViewById<LinearLayout>(R.id.ll_action_delete)!!.click {
            listener.onDeleteClick(position)
            dismiss()
        }

        rootView.findViewById<LinearLayout>(R.id.ll_action_edit)!!.click {
            listener.onEditClick(position)
            dismiss()
        }

    }
}
