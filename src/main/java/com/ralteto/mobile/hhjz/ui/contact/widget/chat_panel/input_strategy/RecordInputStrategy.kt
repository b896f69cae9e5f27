/*
 * Switches the chat panel's input row to the record layout: only the two layouts change
 * visibility, so the text field, plus icon and money view keep their state.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy

object RecordInputStrategy : InputStrategy {
    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // Hiding one row and showing the other means only one of them is visible at a time.
        normalInputLayout.visibility = View.GONE
        recordInputLayout.visibility = View.VISIBLE
    }
}
