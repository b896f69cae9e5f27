/*
 * Keeps an emoticon's bracketed name as a fixed prefix of the chat input while the emoticon panel
 * reports a chosen emoticon, and switches between the panel pages and the soft keyboard on tab
 * taps and input touches. Each handler first narrows the given panel to IMEmoRadioPanel and treats
 * any other panel as "no emoticon panel". Because this is a singleton object, hint and
 * isNormalMode are shared by all callers: onTabClick and onTouchedInputView set the mode, and
 * initInputStatus later reads it to decide on focus.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

object EmoInputStrategy : IIMInputStrategy {

    /**
     * Hint put back on the input whenever it returns to editing without a chosen emoticon.
     */
    override var hint: String = "发消息"

    /**
     * True after the keyboard is opened for a chosen emoticon, false after the other branches;
     * initInputStatus requests focus only when this is false.
     */
    override var isNormalMode: Boolean = true

    /**
     * Wraps the panel's current name in square brackets, e.g. "smile" becomes "[smile]" with
     * length 7; every prefix check below compares against this length.
     */
    private fun getFormatEmoticonName(chatPanel: IMEmoRadioPanel): String {
        return String.format("[%s]", chatPanel.getCurrentEmoticonName())
    }

    override fun interceptTextChanged(
        chatPanel: IIMChatRadioPanel?,
        inputView: EditText,
        charSequence: CharSequence,
        start: Int,
        count: Int
    ) {
        val panel = (if (chatPanel is IMEmoRadioPanel) chatPanel else null) ?: return
        // An emptied field is refilled with the prefix, and the caret is put after it.
        if (TextUtils.isEmpty(charSequence) && panel.hasChosenEmoticon()) {
            val emoticonName = getFormatEmoticonName(panel)
            if (emoticonName.isNotEmpty()) {
                inputView.setText(emoticonName)
                inputView.setSelection(emoticonName.length)
            }
        }
        if (!panel.hasChosenEmoticon()) return
        val formatEmoticonName = getFormatEmoticonName(panel)
        // An edit that starts inside the prefix and leaves text no longer starting with it is
        // undone. A pure deletion (count 0) restores the whole prefix; an insertion is removed by
        // deleting the count inserted characters, e.g. typing "a" at index 3 of "[smile]" gives
        // start 3 and count 1, so range 3..4 is deleted.
        if (start < formatEmoticonName.length && !charSequence.toString().startsWith(formatEmoticonName)) {
            if (count == 0) {
                inputView.setText(formatEmoticonName)
                inputView.setSelection(formatEmoticonName.length)
            } else {
                inputView.text.delete(start, count + start)
            }
        }
        // Text shorter than the prefix means part of it was removed, e.g. 5 characters against
        // length 7, so the full prefix is written back.
        if (charSequence.length < formatEmoticonName.length) {
            inputView.setText(formatEmoticonName)
            inputView.setSelection(formatEmoticonName.length)
        }
    }

    override fun onTabClick(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        chatPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    ) {
        // With a chosen emoticon the pages close and the keyboard opens in normal mode; otherwise
        // the keyboard opens with the hint in non-normal mode, after clearing the tab checks for
        // an emoticon panel or showing the empty panel for any other.
        val panel = (if (chatPanel is IMEmoRadioPanel) chatPanel else null)
        if (panel != null && panel.hasChosenEmoticon()) {
            chatPanelView?.hidePanelPages()
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = true
        } else if (panel != null) {
            chatPanelTab.clearCheckStatus()
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            inputView.hint = hint
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = false
        } else {
            chatPanelView?.showEmptyPanel()
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            inputView.hint = hint
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = false
        }
    }

    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        chatPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    ) {
        val panel = (if (chatPanel is IMEmoRadioPanel) chatPanel else null)
        if (panel != null && panel.hasChosenEmoticon()) {
            chatPanelView?.hidePanelPages()
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = true
        } else if (panel != null) {
            // On an unchecked tab the checks are cleared and the keyboard is never opened here: if
            // it is hidden the pages close, if it is showing the empty panel appears and the
            // keyboard is hidden. On a checked tab only the empty panel and keyboard change, and
            // the mode stays as it was.
            if (!chatPanelTab.hasChecked()) {
                chatPanelTab.clearCheckStatus()
                if (!KeyboardUtils.isKeyboardShowing(activity)) {
                    chatPanelView?.hidePanelPages()
                } else {
                    chatPanelView?.showEmptyPanel()
                    KeyboardUtils.hideKeyboard(activity)
                }
                inputView.isFocusable = true
                inputView.isFocusableInTouchMode = true
                inputView.hint = hint
                inputView.requestFocus()
                isNormalMode = false
            } else {
                chatPanelView?.showEmptyPanel()
                if (KeyboardUtils.isKeyboardShowing(activity)) {
                    KeyboardUtils.hideKeyboard(activity)
                }
            }
        } else {
            chatPanelView?.hidePanelPages()
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            inputView.hint = hint
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = false
        }
    }

    override fun initInputStatus(inputView: EditText) {
        if (!isNormalMode) {
            inputView.requestFocus()
        }
        // Blank input, whitespace counting as blank, that still has no focus is made unfocusable,
        // so it stays unfocused until a tap or tab handler makes it focusable again.
        if (inputView.text.toString().trim().isEmpty() && !inputView.hasFocus()) {
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            inputView.hint = hint
        }
    }

    override fun interceptDeleteKey(
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        chatPanel: IIMChatRadioPanel?
    ): Boolean {
        val panel = (if (chatPanel is IMEmoRadioPanel) chatPanel else null) ?: return false
        if (!panel.hasChosenEmoticon()) return false
        val formatEmoticonName = getFormatEmoticonName(panel)
        // Delete is consumed only while the caret is within or right after the prefix, e.g. with
        // length 7 a selectionStart of 7 is consumed and 8 is not. Consuming refreshes the panel
        // and checks its chat button on the tab.
        if (inputView.selectionStart > formatEmoticonName.length) return false
        panel.refreshPanelContent()
        chatPanelTab.checkButtonById(panel.getChatButton().getChatButton(inputView.context).id)
        return true
    }
}
