/*
 * Shows a bottom-anchored dialog with a prefilled name field and an empty address field. Cancel
 * only closes it, and confirm checks the address before it calls onConfirm.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.dialog.CommonDialogFragment

/**
 * Asks for a link's shown name and its web address; confirming hands both on and closes. An empty
 * name shows the address itself; an empty address is refused.
 */
class EditLinkDialog(
    private val title: String,
    private val name: String,
    private val onConfirm: (String, String) -> Unit
) : CommonDialogFragment() {

    override fun getResId(): Int = R.layout.dialog_edit_link

    override fun setWindowGravity(): Int = Gravity.BOTTOM

    override fun initView(view: View) {
        val etName = view.findViewById<EditText>(R.id.etLinkName)
        val etSrc = view.findViewById<EditText>(R.id.etLinkSrc)
        view.findViewById<TextView>(R.id.tvLinkTitle).text = title
        etName.setText(name)
        view.findViewById<View>(R.id.tvLinkCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tvLinkConfirm).setOnClickListener {
            // Trimmed first, so an address of only spaces counts as empty and is refused.
            val src = etSrc.text.toString().trim()
            if (src.isEmpty()) {
                ToastUtils.show("请输入链接", false)
                // Returning here keeps the dialog open for another try.
                return@setOnClickListener
            }
            val shown = etName.text.toString().trim()
            onConfirm(if (shown.isEmpty()) src else shown, src)
            // Runs after the callback, so onConfirm is called while the dialog is still attached.
            dismiss()
        }
    }

    /**
     * Lets callers show the dialog with only a FragmentManager.
     */
    fun show(manager: FragmentManager) {
        showDialog(manager)
    }
}
