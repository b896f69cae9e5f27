package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton

/**
 * The chat panel's tab that opens the star's sticker library; it opens a screen, so it never stays checked.
 */
class RoleEmoticonRadioChatTabButton : IRadioChatButton {
    private var button: RadioButton? = null
    private var context: Context? = null

    /** the context the button was made in, null before getChatButton */
    fun getContext(): Context? = context

    override fun getChatButton(context: Context): View {
        this.context = context
        if (null != button) return button!!
        button = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_radio_role_emoticon, null) as RadioButton
        return button!!
    }

    override fun showRedDot(show: Boolean) {
    }

    override fun isCanChecked(): Boolean = false

    override fun isChecked(): Boolean = button?.isChecked == true

    override fun setChecked(checked: Boolean) {
        button?.isChecked = checked
    }
}
