/*
 * Provides the take-picture tab RadioButton for the chat panel, inflated lazily and cached, with
 * access to its checked state and a default of unchecked.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton

/**
 *  chat take picture tab radio button, default is false
 */

class TakePictureRadioChatButton : IRadioChatButton{
    private var radioButton: RadioButton? = null
    override fun getChatButton(context: Context): View = radioButton ?: run {
        radioButton = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_radio_picture,null) as RadioButton
        radioButton!!
    }

    /**
     * Both state methods go through the cached view: before getChatButton is first called,
     * isChecked yields false and setChecked is ignored.
     */
    override fun isChecked(): Boolean = radioButton?.isChecked?:false
    override fun setChecked(isChecked: Boolean) { radioButton?.isChecked = isChecked}

    override fun showRedDot(pop: Boolean) {
    }
    override fun isDefaultChecked(): Boolean = false

}
