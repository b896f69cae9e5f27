/*
 * Inflates the emoticons radio layout as a RadioButton on the first call and returns that cached
 * instance afterwards. Checked state is read and written on it; before inflation, isChecked
 * returns false and setChecked is ignored.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton

class EmoticonsRadioChatTabButton : IRadioChatButton {
    private var button: RadioButton? = null
    override fun getChatButton(context: Context): View {
        if (null != button) return button!!
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_radio_emoticons, null)
        button = inflate as RadioButton
        return button!!
    }

    /**
     * Empty, so showing or clearing a red dot has no effect on this tab.
     */
    override fun showRedDot(boolean: Boolean) {
    }

    /**
     * Returns true, marking this tab as checked by default.
     */
    override fun isDefaultChecked(): Boolean {
        return true
    }

    override fun isChecked(): Boolean {
        return button?.isChecked == true
    }

    override fun setChecked(boolean: Boolean) {
        if (null != button) {
            button?.setChecked(boolean)
        }
    }
}
