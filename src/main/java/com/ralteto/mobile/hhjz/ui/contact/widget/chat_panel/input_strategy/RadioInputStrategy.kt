/*
 * Decides how the chat panel's text input behaves for this tab, using one flag shared by every
 * caller. While spellMode is false, the EditText cannot take focus and touching it hides an open
 * keyboard. While it is true, touches go to the interface's default handling. initInputStatus sets
 * up the row when the panel is built, and onTouchedInputView repeats the focus rules on each
 * touch, so a change to spellMode is picked up at the next call to either.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

/**
 * Input of the memorize-word tab of the radio chat panel: the keyboard opens only in spell mode,
 * which the panel sets from SpellModeEvent.
 */
object RadioInputStrategy : IRadioInputStrategy {

    /**
     * Kept on the object, not per panel, so every panel using this strategy reads the same value.
     */
    var spellMode = false

    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // Both focus flags must follow spellMode; if only one were cleared, a tap could still
        // focus the field and raise the keyboard.
        inputView.isFocusable = spellMode
        inputView.isFocusableInTouchMode = spellMode
        if (!spellMode) inputView.clearFocus()
        // Only the plain text row is shown: the plus button and the record layout are hidden in
        // either mode.
        plusImageView.visibility = View.GONE
        recordInputLayout.visibility = View.GONE
        normalInputLayout.visibility = View.VISIBLE
    }

    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?,
        chatPanelView: RadioChatPanelView?
    ) {
        if (spellMode) {
            plusImageView.visibility = View.GONE
            super.onTouchedInputView(activity, inputView, plusImageView, chatPanelTab, showingPanel, chatPanelView)
        } else {
            // Focus is cleared again here because spellMode may have turned false after
            // initInputStatus made the field focusable.
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            // With a null activity the keyboard check is skipped, so a keyboard already open stays
            // open.
            if (activity != null && KeyboardUtils.isKeyboardShown(activity)) {
                KeyboardUtils.hideKeyboard(inputView)
            }
        }
    }
}
