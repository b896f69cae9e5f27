/*
 * Dialog offering update, delete and cancel for a tag; the listener set through
 * setOnTagDialogClickListener receives the chosen action, and each button closes the dialog
 * afterward.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.View
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment

/**
 * 说明：剧场标签弹窗类
 */
class TheaterTagDialog : BaseDialogFragment() {
    /**
     * Nullable, so without a listener the update and delete buttons only dismiss.
     */
    private var listener: OnTagDialogClickListener? = null

    fun setOnTagDialogClickListener(listener: OnTagDialogClickListener) {
        this.listener = listener
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_update)!!.setOnClickListener {
            // The listener is called before dismiss, so the host handles the choice before the
            // dialog starts closing.
            listener?.onTagUpdate()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_delete)!!.setOnClickListener {
            listener?.onTagDelete()
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Layout id given to BaseDialogFragment for this dialog.
     */
    override fun getResourcesId(): Int {
        return R.layout.dialog_theater_tag
    }

    interface OnTagDialogClickListener {
        fun onTagUpdate()
        fun onTagDelete()
    }
}
