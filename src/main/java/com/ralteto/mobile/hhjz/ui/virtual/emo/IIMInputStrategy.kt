package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.app.Activity
import android.widget.EditText

/**
 * How the order chat's input box behaves while a panel of the chat is chosen: its hint, what a
 * tap on a tab or on the box does, and which typed text and delete keys it takes over.
 */
interface IIMInputStrategy {

    var hint: String

    /** False while the input box only stands in for a panel (no plain typing). */
    var isNormalMode: Boolean

    fun initInputStatus(inputView: EditText)

    fun onTabClick(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        chatPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    )

    fun onTouchedInputView(
        activity: Activity?,
        inputView: EditText,
        chatPanelTab: IMPanelTab,
        chatPanel: IIMChatRadioPanel?,
        chatPanelView: IMPanelView?
    )

    /** The default takes over no delete key. */
    fun interceptDeleteKey(inputView: EditText, chatPanelTab: IMPanelTab, chatPanel: IIMChatRadioPanel?): Boolean = false

    fun interceptTextChanged(
        chatPanel: IIMChatRadioPanel?,
        inputView: EditText,
        charSequence: CharSequence,
        start: Int,
        count: Int
    ) {
    }
}
