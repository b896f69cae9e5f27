package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

interface InputStrategy {

    companion object {
        const val INIT_MONEY = "0.00"
        const val INIT_INPUT = ""
    }

    /**
     * 初始化输入区域
     *
     * @param normalInputLayout 普通输入layout
     * @param recordInputLayout 礼金输入layout
     * @param inputView         输入框
     * @param plusImageView     扩展图标
     * @param recordMoneyView   礼金输入layout的金额输入框
     */
    fun initInputStatus(
        normalInputLayout: RelativeLayout,
        recordInputLayout: RelativeLayout,
        inputView: EditText,
        plusImageView: ImageView,
        recordMoneyView: TextView
    )

    /**
     * 恢复或输入普通框
     *
     * @param activity          activity
     * @param inputView         inputView
     * @param plusImageView     扩展图标
     * @param chatPanelTab      chatPanelTab
     * @param showingPanelExtra 正在展示的面板
     */
    fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        plusImageView: ImageView,
        chatPanelTab: ChatPanelTab,
        showingPanelExtra: IChatPanel?
    ) {
        // Clears the tab selection first so no panel tab stays checked while the keyboard is
        // shown.
        chatPanelTab.clearCheckedStatus()
        // Both flags are set before requestFocus(). In touch mode, a view that cannot take focus
        // in touch mode would refuse the request.
        inputView.isFocusable = true
        inputView.isFocusableInTouchMode = true
        inputView.requestFocus()
        // Shown only after focus is requested, so the keyboard attaches to this input.
        KeyboardUtils.showKeyboard(inputView)
    }

    /**
     * 是否拦截删除键
     *
     * @param inputView         inputView
     * @param chatPanelTab      tab
     * @param showingPanelExtra 正在展示的面板
     * @return 删除键是否已拦截，true可以拦截
     */
    fun interceptDeleteKey(
        inputView: EditText,
        chatPanelTab: ChatPanelTab,
        showingPanelExtra: IChatPanel?
    ): Boolean {
        // By default the delete key is never intercepted and goes through to the input.
        return false
    }

    /**
     * 文本框内容变化时拦截
     *
     * @param showingPanelExtra 正在展示的面板
     * @param inputView         inputView
     * @param content           content
     */
    fun interceptTextChanged(
        showingPanelExtra: IChatPanel?,
        inputView: EditText,
        content: CharSequence,
        start: Int,
        count: Int
    ) {
    }
}
