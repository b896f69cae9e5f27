/*
 * Supplies a chat-panel toggle as a RadioButton inflated from the radio_red_lucky layout, creating
 * it on the first getChatButton call and reusing it afterwards.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton

class ConsumerLuckyChatButton : IIMChatButton {
    private var radioButton: RadioButton? = null

    /**
     * Later calls return the cached button even when given a different context.
     */
    override fun getChatButton(context: Context): View {
        if (radioButton != null) {
            return radioButton!!
        }
        radioButton = LayoutInflater.from(context).inflate(R.layout.radio_red_lucky, null) as RadioButton
        return radioButton!!
    }


    override fun showRedDot(show: Boolean) {

    }

    /**
     * Before the first getChatButton call, this reads as unchecked and setChecked does nothing.
     */
    override fun isChecked(): Boolean {
        return radioButton?.isChecked ?: false
    }

    override fun setChecked(checked: Boolean) {
        radioButton?.isChecked = checked
    }

}
