/*
 * Locks the text field in word mode and shows the normal row without the plus icon. On a touch,
 * typing is enabled only when the showing panel is a MemorizeWordBoxChatPanel in spell mode;
 * otherwise the field is locked again and any keyboard is hidden.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatPanelTab
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl.MemorizeWordBoxChatPanel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

object WordInputStrategy : InputStrategy {
    override fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    ) {
        // Both focus flags are cleared so a tap cannot focus the field or raise the keyboard, and
        // clearFocus drops any focus the field already holds.
        inputView.isFocusable = false
        inputView.isFocusableInTouchMode = false
        inputView.clearFocus()
        plusImageView.visibility = View.GONE
        recordInputLayout.visibility = View.GONE
        normalInputLayout.visibility = View.VISIBLE
    }

    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: ChatPanelTab,
        showingPanel: IChatPanel?
    ) {
        // 词汇盒子中，拼音拼写模式是不同的处理方式，单独列出来
        val isSpellMode = showingPanel is MemorizeWordBoxChatPanel && showingPanel.isSpellMode()
        if (isSpellMode) {
            // 拼写模式
            chatPanelTab.clearCheckedStatus()
            // Focus is re-enabled before requestFocus because requestFocus fails on a view that is
            // not focusable, and the keyboard needs a focused view.
            inputView.isFocusable = true
            inputView.isFocusableInTouchMode = true
            plusImageView.visibility = View.GONE
            inputView.requestFocus()
            KeyboardUtils.showKeyboard(inputView)
        } else {
            // 非拼写模式不允许点击输入框弹出键盘，不在词汇盒子时直接恢复到文字输入模式
            if (showingPanel !is MemorizeWordBoxChatPanel) {
                chatPanelTab.checkButtonByIndex(2)
            }
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()

            // A null activity skips the check, so the keyboard is hidden only when the activity is
            // known and reports the keyboard as shown.
            if (activity != null && KeyboardUtils.isKeyboardShown(activity)) {
                KeyboardUtils.hideKeyboard(inputView)
            }
        }
    }
}
