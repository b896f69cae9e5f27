/*
 * Provides the memorize-word tab RadioButton for the chat panel, inflated lazily and cached, and
 * exposes its checked state; state calls only reach the view once getChatButton has run.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton

/**
 *  chat memorize word tab radio button, inflated once and cached
 */

class MemorizeWordRadioChatButton : IRadioChatButton {
    private var radioButton: RadioButton? = null
    override fun getChatButton(context: Context): View = radioButton ?: run {
        radioButton = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_radio_word,null) as RadioButton
        radioButton!!
    }

    /**
     * Before the first getChatButton call there is no view, so this reports false and setChecked
     * below does nothing.
     */
    override fun isChecked(): Boolean = radioButton?.isChecked?:false
    override fun setChecked(isChecked: Boolean) { radioButton?.isChecked = isChecked }
    override fun showRedDot(pop: Boolean) {
    }
}
