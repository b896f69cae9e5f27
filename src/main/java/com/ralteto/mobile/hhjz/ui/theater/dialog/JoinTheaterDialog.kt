/*
 * Confirmation dialog for joining a named theater, with an optional row that toggles whether to
 * also follow. The caller sets the state with setData and the listener with
 * setOnDialogClickListener before the view is built. initView reads that state and wires the
 * buttons. onStart sizes the window and reapplies the row's visibility and icon. The positive
 * button passes the current toggle to the listener, which is cleared in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class JoinTheaterDialog : CommonDialogFragment() {

    private lateinit var ivFollow: ImageView
    private lateinit var followView: View

    /**
     * isNeedSelectFollow changes on each tap of the follow row, but showFollowRow keeps the value
     * given to setData, so the row's visibility never depends on the toggle.
     */
    private var isNeedSelectFollow = true
    private var showFollowRow = true
    private var theaterName = ""
    private var snuid = ""

    /**
     * Records statistics event 516 every time the icon is drawn unselected, including from
     * onStart, not only after a tap.
     */
    private fun setFollowSelect() {
        if (isNeedSelectFollow) {
            ivFollow.setImageResource(R.drawable.select_emoticon_selected)
        } else {
            StatisticsHelper.trackEvent(516)
            ivFollow.setImageResource(R.drawable.select_emoticon_normal)
        }
    }

    /**
     * Must run before initView, which reads theaterName and isNeedSelectFollow. For example,
     * setData(false, "A", null) hides the follow row, starts the toggle off and stores snuid as
     * "".
     */
    fun setData(isNeedSelectFollow: Boolean, theaterName: String, snuid: String?) {
        this.isNeedSelectFollow = isNeedSelectFollow
        this.showFollowRow = isNeedSelectFollow
        this.theaterName = theaterName
        this.snuid = snuid ?: ""
    }

    override fun onStart() {
        super.onStart()
        //获取Window对象
        val window: Window = dialog?.window ?: return
        //设置Window的属性
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = MATCH_PARENT
        lp.height = WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
        // Pads the decor view by 50dp on the left and right, so the full-width window shows its
        // content inset from the screen edges.
        DensityUtils.dp2px(50F).apply {
            window.decorView.setPadding(this, 0, this, 0)
        }
        // Recomputed on every onStart from the state given to setData, so unticking does not hide
        // the follow row when the dialog restarts.
        followView.visibility =
            if (!showFollowRow) {
                View.GONE
            } else {
                View.VISIBLE
            }
        setFollowSelect()
    }

    override fun getResId(): Int = R.layout.dialog_join_theater

    override fun initView(view: View) {
        // followView and the llFollow lookups below refer to the same view.
        followView = view.findViewById(R.id.llFollow)!!
        ivFollow = view.findViewById(R.id.ivFollow)!!
        // Sets the first visibility from the toggle; onStart then sets it again from
        // showFollowRow.
        view.findViewById<LinearLayout>(R.id.llFollow)!!.visibility =
            if (isNeedSelectFollow) View.VISIBLE else View.GONE

        view.findViewById<LinearLayout>(R.id.llFollow)!!.setOnClickListener {
            isNeedSelectFollow = !isNeedSelectFollow
            setFollowSelect()
        }
        view.findViewById<TextView>(R.id.tv_message)!!.text =
            "是否要加入\"${theaterName}\""
        view.findViewById<TextView>(R.id.btn_negative)!!.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.btn_positive)!!.setOnClickListener {
            // If no listener was set, the tap only dismisses.
            listener?.onPositiveClick(isNeedSelectFollow)
            dismiss()
        }
    }

    override fun setWindowGravity(): Int = Gravity.CENTER

    override fun setWindowHeight(): Int = WRAP_CONTENT

    override fun setWindowWidth(): Int = MATCH_PARENT

    override fun setCanceledOnTouchOutside(): Boolean = true

    private var listener: OnDialogClickListener? = null

    fun setOnDialogClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener so that the destroyed dialog no longer holds a reference to the
        // caller.
        listener = null
    }

    interface OnDialogClickListener {
        fun onPositiveClick(isNeedFollow: Boolean)
    }

}
