/*
 * Lazily inflates a single radio button for the chat input bar and passes checked state through to
 * it. Before getChatButton has run, isChecked reports false and setChecked does nothing.
 */
package com.ralteto.mobile.hhjz.ui.family.im

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton

class RedPacketChatButton : IIMChatButton {
    private var button: RadioButton? = null

    override fun getChatButton(context: Context): View {
        // Later calls return the first inflated view and ignore their context.
        if (button != null) {
            return button!!
        }
        val buttonView = LayoutInflater.from(context).inflate(R.layout.radio_red_packet, null)
        button = buttonView as RadioButton
        return button!!
    }

    override fun isChecked(): Boolean
    {
        return button?.isChecked ?: false
    }

    override fun setChecked(checked: Boolean) {
        button?.isChecked = checked
    }

    override fun showRedDot(show: Boolean) {

    }
}
