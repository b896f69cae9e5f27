/*
 * Supplies the memorize-word tab CheckBox to the chat panel, inflated on first request and reused
 * after.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton

/**
 *  chat memorize word tab button, inflated once and cached
 */

class MemorizeWordChatButton : ChatButton {
    private var checkBox:CheckBox?=null
    override fun getChatButton(context: Context): CheckBox =
        checkBox?:run {
            // Later calls reuse this view, whatever Context they pass; the cast throws if the
            // layout root is not a CheckBox.
            checkBox = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_btn_word,null) as CheckBox
        checkBox!!
        }
}
