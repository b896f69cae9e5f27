package com.ralteto.mobile.hhjz.ui.mine.dialog

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterNoteDialog

/**
 * The one-line text editor of TheaterNoteDialog with a hint in the empty field (introductions,
 * collection names).
 */
class EditIntroductionDialog(
    title: String,
    content: String,
    private val hint: String,
    max: Int,
    isAllowEmpty: Boolean,
    context: Context
) : TheaterNoteDialog(title, content, max, isAllowEmpty, context) {

    interface OnConfirmClickListener : TheaterNoteDialog.OnConfirmClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<EditText>(R.id.et_content)?.hint = hint
    }

    fun setListener(listener: OnConfirmClickListener) {
        setOnConfirmClickListener(listener)
    }

    /**
     * Also refills the field when the dialog was already shown once.
     */
    fun setContent(content: String) {
        setContentText(content)
        findViewById<EditText>(R.id.et_content)?.setText(content)
    }
}
