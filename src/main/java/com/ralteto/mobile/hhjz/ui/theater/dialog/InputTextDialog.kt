/*
 * A plain Dialog that builds its content in onCreate, so the title, prefilled text and length
 * limit take effect when it is first shown. The result reaches the caller only through the
 * listener set by setOnConfirmClickListener.
 */
package com.ralteto.mobile.hhjz.ui.theater.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * A one-line text input of at most limit characters with a title; confirming hands the trimmed text
 * on. Empty text is refused unless emptyEnable.
 */
class InputTextDialog(
    private val title: String,
    private val text: String?,
    private val limit: Int,
    private val emptyEnable: Boolean,
    context: Context
) : Dialog(context) {

    /**
     * Null until set. Confirming without a listener still closes the dialog, and nothing is
     * delivered.
     */
    private var listener: OnConfirmClickListener? = null

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_text)
        findViewById<TextView>(R.id.tvInputTitle).text = title
        val etInput = findViewById<EditText>(R.id.etInputText)
        // Replaces any filters from the layout. The limit also caps the prefilled text: a
        // 30-character text with a limit of 20 shows its first 20.
        etInput.filters = arrayOf(InputFilter.LengthFilter(limit))
        etInput.setText(text ?: "")
        // Puts the cursor after the prefilled text.
        etInput.setSelection(etInput.text.length)
        findViewById<TextView>(R.id.tvInputCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvInputConfirm).setOnClickListener {
            val input = etInput.text.toString().trim()
            // With emptyEnable true, a blank entry reaches the listener as an empty string.
            if (!emptyEnable && input.isEmpty()) {
                ToastUtils.show("输入不可以为空哦", false)
                return@setOnClickListener
            }
            listener?.onConfirm(input)
            dismiss()
        }
    }

    interface OnConfirmClickListener {
        fun onConfirm(text: String)
    }
}
