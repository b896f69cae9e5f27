/*
 * Puts the chat input back into plain text-entry mode: it empties and focuses the text field,
 * hides the plus icon and the record layout, and shows the normal layout.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy

/**
 * 默认的输入框行为
 */
object DefaultInputStrategy : InputStrategy {

    override fun initInputStatus(normalInputLayout: RelativeLayout, recordInputLayout: RelativeLayout, inputView: EditText, plusImageView: ImageView, recordMoneyView: TextView) {
        inputView.apply {
            setText("")
            isFocusable = true
            isFocusableInTouchMode = true
            // The focusable flags are set before requestFocus, because a view that is not
            // focusable rejects the focus request.
            requestFocus()
        }
        plusImageView.visibility = View.GONE
        recordMoneyView.text = "0.00"

        recordInputLayout.visibility = View.GONE
        normalInputLayout.visibility = View.VISIBLE

    }

}
