/*
 * Defines how the radio chat panel's input row behaves, with only initInputStatus left to each
 * implementation. By default, touching the input hides the panel, makes the EditText focusable,
 * gives it focus and opens the keyboard. Delete keys are not intercepted (false is returned) and
 * text changes are ignored.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

interface IRadioInputStrategy {

    companion object {
        const val INIT_MONEY = "0.00"
        const val INIT_INPUT = ""
    }

    fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    )

    fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?,
        chatPanelView: RadioChatPanelView?
    ) {
        chatPanelView?.hidePanel()
        // Both focus flags are set before requestFocus, since a view that is not focusable cannot
        // take focus.
        inputView.isFocusable = true
        inputView.isFocusableInTouchMode = true
        inputView.requestFocus()
        KeyboardUtils.showKeyboard(inputView)
    }

    fun interceptDeleteKey(
        inputView: EditText,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?
    ) = false

    fun interceptTextChanged(
        showingPanel: IRadioChatPanel?,
        inputView: EditText,
        content: CharSequence,
        start: Int,
        count: Int
    ) {
    }
}
