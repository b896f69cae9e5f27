/*
 * Supplies the voice-record tab CheckBox to the chat panel, inflating it once on the first
 * request.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton

/**
 *  chat voice record tab button, inflated once and cached
 */

class RecordChatButton : ChatButton {
    private var checkBox:CheckBox?=null

    override fun getChatButton(context: Context): CheckBox = checkBox?:run {
        // Inflated with no parent, then cached here and returned for every later call, regardless
        // of the Context passed.
        checkBox = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_btn_record,null) as CheckBox
        checkBox!!
    }
}
