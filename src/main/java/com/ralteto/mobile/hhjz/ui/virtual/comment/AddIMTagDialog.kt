/*
 * Shows a full-width input dialog pinned to the bottom of the screen for typing a tag name, with
 * the keyboard forced open. Text passes through a LengthInputFilter built with 6, and a watcher
 * copies a CjkTextUtils width count into a length label. The keyboard's send action hands the
 * trimmed name to onConfirm and closes the dialog, and every dismissal hides the keyboard.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.widget.LengthInputFilter
import com.ralteto.mobile.hhjz.ui.flower.dialog.BaseDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import luyao.util.ktx.ext.listener.textWatcher

class AddIMTagDialog(context: Context? , var onConfirm: ((String)-> Unit)? = null) : BaseDialog(context, R.style.dialog_translucent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_im_add)
        window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
        }

        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Assigning a new array replaces any input filters the layout set on the field.
        findViewById<EditText>(R.id.tvTagName)!!.filters = arrayOf<InputFilter>(LengthInputFilter(6))
        findViewById<EditText>(R.id.tvTagName)!!.textWatcher {
            afterTextChanged {
                val length = CjkTextUtils.countWidth(findViewById<EditText>(R.id.tvTagName)!!.text.toString())
                // An empty field clears the label instead of showing 0.
                if (length == 0) {
                    findViewById<TextView>(R.id.tvLength)!!.text = ""
                } else {
                    findViewById<TextView>(R.id.tvLength)!!.text = length.toString()
                }
            }
        }


        findViewById<EditText>(R.id.tvTagName)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val tagName = findViewById<EditText>(R.id.tvTagName)!!.text.toString().trim()
                // Blank or whitespace-only input only shows a toast. The early return skips both
                // dismissal and keyboard hiding, so the user can keep typing.
                if (TextUtils.isEmpty(tagName)) {
                    ToastUtils.show("请输入内容")
                    return@setOnEditorActionListener true
                }
                onConfirm?.invoke(tagName)
                dismiss()
            }
            // Any other editor action also reaches this line and is consumed, which closes the
            // keyboard without confirming.
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.tvTagName))
            true
        }
        // Also hides the keyboard when the dialog is dismissed without the send path, such as by
        // cancelling.
        setOnDismissListener {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.tvTagName))
        }
    }
}
