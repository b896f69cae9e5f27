/*
 * A singleton input strategy that coordinates the chat input EditText, the panel tab bar and the
 * panel view when the user taps a tab or touches the input. It shares two pieces of state with
 * every caller: the hint text put on the input, and a normal-mode flag. The tab and touch handlers
 * clear that flag once they focus the input. initInputStatus reads the flag to decide whether to
 * request focus again, then makes a blank, unfocused input non-focusable with only the hint
 * showing.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.app.Activity
import android.widget.EditText
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatRadioPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMInputStrategy
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMPanelTab
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMPanelView
import com.ralteto.mobile.hhjz.ui.virtual.emo.IMEmoRadioPanel
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

object AdditionalStrategy : IIMInputStrategy {

    private var hintText: String = "发消息"

    override var hint: String
        get() = hintText
        set(value) {
            hintText = value
        }
    private var normalMode = true

    override var isNormalMode: Boolean
        get() = normalMode
        set(value) {
            normalMode = value
        }

    override fun onTabClick(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        showingPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    ) {

        //收起
        if (showingPanel is IMEmoRadioPanel) {
            //如果是收起输入法需要回收其他图标的状态
            chatPanelTab.clearCheckStatus()
        } else {
            // With no emoji panel showing, the panel area is replaced by the empty placeholder
            // before the keyboard rises; with the emoji panel showing, only the tab checks are
            // cleared.
            chatPanelView?.showEmptyPanel()
        }

        //输入框
        inputView.isFocusable = true;
        // Focusability is restored first because initInputStatus may have switched it off, and a
        // non-focusable view cannot take focus from requestFocus.
        inputView.isFocusableInTouchMode = true
        inputView.hint = hint
        inputView.requestFocus()
        //弹出键盘
        KeyboardUtils.showKeyboard(inputView)
        // Leaving normal mode makes a later initInputStatus request focus again.
        isNormalMode = false
    }


    override fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        showingPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    ) {
        //关闭面板
        if (showingPanel is IMEmoRadioPanel) {

            // No tab checked means the emoji panel is being dismissed in favour of the input; with
            // a tab still checked, the panel area becomes the empty placeholder and only a visible
            // keyboard is hidden.
            if (!chatPanelTab.hasChecked()) {

                //如果是收起输入法需要回收其他图标的状态
                chatPanelTab.clearCheckStatus()

                //如果显示了面板也没有显示键盘，需要隐藏掉面板页
                if (!KeyboardUtils.isKeyboardVisible(activity)) {
                    // Without a keyboard on screen the panel pages are hidden outright; with the
                    // keyboard up, the empty panel holds the space while the keyboard is
                    // dismissed.
                    chatPanelView?.hidePanelPages()
                } else {
                    chatPanelView?.showEmptyPanel()

                    KeyboardUtils.hideKeyboard(activity)
                }
                inputView.isFocusable = true;
                inputView.isFocusableInTouchMode = true
                inputView.hint = hint
                inputView.requestFocus()
                isNormalMode = false
            } else {

                //通知chatView恢复真实键盘高度
                chatPanelView?.showEmptyPanel()
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideKeyboard(activity)
                }
            }
        } else {
            // Any other panel state: hide the pages, then focus the input and raise the keyboard,
            // as a tab click does.
            chatPanelView?.hidePanelPages()
            inputView.isFocusable = true;
            inputView.isFocusableInTouchMode = true
            inputView.hint = hint
            inputView.requestFocus()
            //弹出键盘
            KeyboardUtils.showKeyboard(inputView)
            isNormalMode = false
        }
    }

    override fun initInputStatus(inputView: EditText) {
        if (!isNormalMode) {
            inputView.requestFocus()
        }
        //不需要获取焦点
        if (inputView.text.toString().trim().isEmpty() && !inputView.hasFocus()) {
            // Only a blank (whitespace-only counts as blank) input that still lacks focus is
            // locked. Out of normal mode, focus was just requested, so this block is usually
            // skipped.
            inputView.isFocusable = false
            inputView.isFocusableInTouchMode = false
            inputView.clearFocus()
            inputView.hint = hint
        }
    }
}
