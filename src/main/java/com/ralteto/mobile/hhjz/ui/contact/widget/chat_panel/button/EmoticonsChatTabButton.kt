/*
 * Inflates the emoticons tab layout as a CheckBox on the first call and returns that cached
 * CheckBox afterwards. It keeps the interface defaults: not checkable, checked by default.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton

class EmoticonsChatTabButton : ChatButton {
    private var checkBox: CheckBox? = null
    override fun getChatButton(context: Context): CheckBox {
        if (null != checkBox) return checkBox!!
        checkBox = LayoutInflater.from(context).inflate(
            R.layout.layout_chat_tab_btn_emoticons,
            null
        ) as CheckBox
        return checkBox!!
    }
}
