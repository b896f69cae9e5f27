/*
 * Keeps a chosen emoticon as a fixed bracketed prefix of the chat input while the emoticon panel
 * is showing, and moves the input between a locked state and a typing state. initInputStatus sets
 * up the field, onTouchedInputView reacts to a touch, interceptDeleteKey can consume a delete key
 * and interceptTextChanged repairs the text after an edit. The isNormalMode flag links these
 * calls: a touch with no emoticon chosen clears it, and the next initInputStatus then refocuses
 * the field instead of locking it. Because this is an object, the flag is shared by every user of
 * the strategy.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.RadioChatPanelView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.EmoticonsRadioChatPanel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

object EmoticonRadioInputStrategy : IRadioInputStrategy {
    /**
     * Set false only by a touch with no emoticon chosen; set true by both other touch branches.
     */
    var isNormalMode = true

    /**
     * Wraps the panel's current name in brackets, so "smile" becomes "[smile]" with length 7; that
     * length is the protected prefix used by the two intercept methods.
     */
    private fun getFormatEmoticonName(chatPanel: EmoticonsRadioChatPanel): String? {
        val name = chatPanel.getCurrentEmoticonName()
        return String.format("[%s]", name)
    }

    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // Requesting focus first means that, if focus is gained, the reset block below is skipped
        // and the field stays ready for typing.
        if (!isNormalMode) {
            inputView.requestFocus()
        }
        // Only a blank and unfocused field is locked, with the plus button and record layout
        // hidden, so existing text or an active edit is left alone.
        if (inputView.text.toString().trim().isEmpty() && !inputView.hasFocus()) {
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            inputView.hint = "选择想和TA聊的内容"
            plusImageView.visibility = View.GONE
            recordInputLayout.visibility = View.GONE
            normalInputLayout.visibility = View.VISIBLE
        }
    }

    override fun interceptDeleteKey(
        inputView: EditText,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?
    ): Boolean {
        // Delete keys are consumed only when the emoticon panel is showing; every other case falls
        // through to normal handling.
        if (showingPanel !is EmoticonsRadioChatPanel) return false
        if (showingPanel.hasChosenEmoticon()) {
            val emoticonName = getFormatEmoticonName(showingPanel)
            if (emoticonName == null) {
                return false
            } else {
                // A cursor at or inside the prefix would delete part of the emoticon. With
                // "[smile]hi", a cursor at 7 is intercepted, switching to the chat button and
                // consuming the key, while a cursor at 9 deletes normally.
                if (inputView.selectionStart <= emoticonName.length) {
                    showingPanel.onChatButtonSwitched()
                    chatPanelTab.checkButtonById(showingPanel.getChatButton().getChatButton(inputView.context).id)
                    return true
                }
            }
        }

        return false
    }

    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: RadioChatPanelTab,
        showingPanel: IRadioChatPanel?,
        chatPanelView: RadioChatPanelView?
    ) {
        // Three branches: an emoticon is chosen, the emoticon panel shows with nothing chosen, or
        // another panel or none is showing.
        if (showingPanel is EmoticonsRadioChatPanel) {
            if (showingPanel.hasChosenEmoticon()) {
                chatPanelView?.showEmptyPanel()
                inputView.isFocusable = true
                inputView.isFocusableInTouchMode = true
                plusImageView.visibility = View.VISIBLE
                inputView.requestFocus()
                // A touch toggles the keyboard: it hides the keyboard if it is showing, otherwise
                // it opens it.
                if (activity != null && KeyboardUtils.isKeyboardShowing(activity)) {
                    KeyboardUtils.hideKeyboard(inputView)
                } else {
                    KeyboardUtils.showKeyboard(inputView)
                }
                isNormalMode = true
            } else {
                // With no emoticon chosen, the tab selection and panel are cleared for free
                // typing, and the view is told to listen for keyboard changes before the keyboard
                // opens.
                chatPanelTab.clearCheckStatus()
                chatPanelView?.hidePanel()
                chatPanelView?.showEmptyPanel()
                inputView.isFocusable = true
                inputView.isFocusableInTouchMode = true
                inputView.hint = "选择emoji能提高对方的回复率哦"
                plusImageView.visibility = View.VISIBLE
                inputView.requestFocus()
                chatPanelView?.setNeedListenKeyboard(true)
                KeyboardUtils.showKeyboard(inputView)
                isNormalMode = false
            }

        } else {
            // Any other panel selects the first tab button and locks the field, hiding the
            // keyboard if it is up.
            chatPanelTab.checkButtonByIndex(0)
            chatPanelView?.showEmptyPanel()
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            if (activity != null && KeyboardUtils.isKeyboardShowing(activity)) {
                KeyboardUtils.hideKeyboard(inputView)
            }
            isNormalMode = true
        }
    }

    override fun interceptTextChanged(
        showingPanel: IRadioChatPanel?,
        inputView: EditText,
        content: CharSequence,
        start: Int,
        count: Int
    ) {
        if (showingPanel !is EmoticonsRadioChatPanel) return
        // Non-empty text only records a statistics event. Text emptied while an emoticon is chosen
        // gets the bracketed name put back, with the cursor after it.
        if (!TextUtils.isEmpty(content)) {
            StatisticsHelper.trackEvent(119)
        } else if (showingPanel.hasChosenEmoticon()) {
            val formatEmoticonName = getFormatEmoticonName(showingPanel)
            if (!formatEmoticonName.isNullOrEmpty()) {
                inputView.setText(formatEmoticonName)
                inputView.setSelection(formatEmoticonName.length)
            }
        }

        if (showingPanel.hasChosenEmoticon()) {
            val emoticonName = getFormatEmoticonName(showingPanel)
            if (emoticonName == null) {
                return
            } else {
                // The chosen emoticon must stay as the fixed prefix of the input
                if (start < emoticonName.length) {
                    if (!content.toString().startsWith(emoticonName)) {
                        if (count == 0) {
                            inputView.setText(emoticonName)
                            inputView.setSelection(emoticonName.length)
                        } else {
                            inputView.text.delete(start, start + count)
                        }
                    }
                }
                // Text left shorter than the prefix, such as "[smi", is reset to the full name.
                if (content.length < emoticonName.length) {
                    inputView.setText(emoticonName)
                    inputView.setSelection(emoticonName.length)
                }
            }
        }
    }
}
