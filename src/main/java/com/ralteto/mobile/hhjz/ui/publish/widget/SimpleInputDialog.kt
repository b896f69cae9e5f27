package com.ralteto.mobile.hhjz.ui.publish.widget

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.BaseDialogFragment

/**
 * Asks for one line of text (a new collection's name); an empty entry is refused.
 */
class SimpleInputDialog : BaseDialogFragment() {

    interface OnItemClickListener {
        fun onSure(text: String)
        fun onCancel()
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /** Drops the listener, so a dialog kept by its owner holds nothing of the owner's screen. */
    fun avoidLeak() {
        listener = null
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "SimpleInputDialog")
    }

    override fun getResourcesId() = R.layout.dialog_simple_input

    override fun initView(view: View) {
        val input = view.findViewById<EditText>(R.id.et_simple_input)
        view.findViewById<View>(R.id.tv_simple_sure).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show("名称不能为空")
                return@setOnClickListener
            }
            listener?.onSure(text)
            dismiss()
        }
        view.findViewById<View>(R.id.tv_simple_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }
}
