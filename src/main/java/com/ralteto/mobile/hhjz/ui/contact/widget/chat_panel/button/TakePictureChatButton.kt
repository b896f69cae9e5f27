/*
 * Supplies the take-picture tab CheckBox to the chat panel, inflated once and cached, and reports
 * that the tab starts unchecked.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton

/**
 *  chat take picture tab button, default is false
 */

class TakePictureChatButton : ChatButton{
    private var checkBox:CheckBox?=null

    override fun getChatButton(context: Context): CheckBox = checkBox?:run {
        // The first call stores the view; later calls return it unchanged, whatever Context they
        // pass.
        checkBox = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_btn_picture,null) as CheckBox
        checkBox!!
    }

    override fun isDefaultChecked(): Boolean = false
}
