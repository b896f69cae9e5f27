/*
 * Controls the chat input while the emoticon panel is open. The text field stays unfocusable until
 * an emoticon is chosen, and from then on its bracketed name is kept as a fixed prefix of the
 * text. initInputStatus locks the field, and onTouchedInputView unlocks it and opens the keyboard
 * only once an emoticon exists. interceptDeleteKey and interceptTextChanged both rebuild the
 * prefix with getFormatEmoticonName and check the cursor, the content and the edit range against
 * it to keep the prefix whole.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.EmoticonsChatPanel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils

/**
 * 表情面板弹出时的输入框行为
 */
object EmoticonInputStrategy : InputStrategy {

    override fun initInputStatus(normalInputLayout: RelativeLayout, recordInputLayout: RelativeLayout, inputView: EditText, plusImageView: ImageView, recordMoneyView: TextView) {
        inputView.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()
        }
        plusImageView.visibility = View.GONE

        recordInputLayout.visibility = View.GONE
        normalInputLayout.visibility = View.VISIBLE
    }

    override fun onTouchedInputView(activity: Activity?, inputView: EditText, plusImageView: ImageView, chatPanelTab: ChatPanelTab, showingPanel: IChatPanel?) {
        if (showingPanel is EmoticonsChatPanel && showingPanel.hasChosenEmoticon()) {
            chatPanelTab.clearCheckedStatus()

            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            plusImageView.visibility = View.VISIBLE
            inputView.requestFocus()
            KeyboardUtils.showSoftInput(inputView)
        } else {
            if (showingPanel is EmoticonsChatPanel) {
                ToastUtils.show("选择你当前的心情", false)
            } else {
                chatPanelTab.checkButtonByIndex(0)
            }

            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            // The keyboard is hidden only when an activity is available to check that it is
            // showing.
            if (activity != null && KeyboardUtils.isSoftInputShowing(activity)) {
                KeyboardUtils.hideSoftInput(inputView)
            }
        }

    }

    override fun interceptDeleteKey(inputView: EditText, chatPanelTab: ChatPanelTab, showingPanel: IChatPanel?): Boolean {
        if (showingPanel is EmoticonsChatPanel && showingPanel.hasChosenEmoticon()) {
            val emoticonName = getFormatEmoticonName(showingPanel) ?: return false

            // When the cursor is at or inside the prefix, the delete key is swallowed and the
            // panel switches back to its chat button. For example, with the name "[ab]" (length 4)
            // and selectionStart 3, this branch runs.
            if (inputView.selectionStart <= emoticonName.length) {
                showingPanel.onChatButtonSwitched()

                val defaultButton = showingPanel.getChatButton()
                val buttonId = defaultButton.getChatButton(inputView.context).id
                chatPanelTab.checkButtonById(buttonId)
                // Returning true tells the caller that the key was consumed, and false lets the
                // normal delete go ahead.
                return true
            }
        }
        return false
    }

    override fun interceptTextChanged(showingPanel: IChatPanel?, inputView: EditText, content: CharSequence, start: Int, count: Int) {
        if (showingPanel !is EmoticonsChatPanel) {
            return
        }

        if (!TextUtils.isEmpty(content)) {
            StatisticsHelper.trackEvent(119)
        } else if (showingPanel.hasChosenEmoticon()) {
            // The text became empty while an emoticon is chosen, so the prefix is written back and
            // the cursor is placed after it.
            val emoticonName = getFormatEmoticonName(showingPanel)
            if (!emoticonName.isNullOrEmpty()) {
                inputView.setText(emoticonName)
                inputView.setSelection(emoticonName.length)
            }
        }

        if (showingPanel.hasChosenEmoticon()) {
            val emoticonName = getFormatEmoticonName(showingPanel) ?: return
            // 内容被插入到表情名称之前时，删除新插入的内容
            if (start < emoticonName.length && !content.toString().startsWith(emoticonName)) {
                inputView.text.delete(start, start + count)
            }
            // 删除包括光标在内的某一部分表情
            if (content.length < emoticonName.length) {
                inputView.setText(emoticonName)
                inputView.setSelection(emoticonName.length)
            }
        }
    }


    /**
     * Wraps the current emoticon name in square brackets, so "smile" becomes "[smile]". Callers
     * compare the cursor and edit positions against the length of this string.
     */
    private fun getFormatEmoticonName(showingPanel: EmoticonsChatPanel): String? =
        String.format("[%s]", showingPanel.getCurrentEmoticonName())
}
