/*
 * Provides an emoji RadioButton through IIMChatButton, inflating it on first request and then
 * always returning the same cached view; checked reads and writes are no-ops before that first
 * request.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R

class IMEmoRadioButton : IIMChatButton {
    private var button: RadioButton? = null
    override fun getChatButton(context: Context): View {
        if (button != null) {
            return button!!
        }
        // Inflated with no parent, so the caller has to add it to a container.
        val inflate = LayoutInflater.from(context).inflate(R.layout.radio_im_emo, null)
        button = inflate as RadioButton
        return button!!
    }

    override fun isChecked(): Boolean {
        return button?.isChecked ?: false
    }

    override fun setChecked(checked: Boolean) {
       button?.isChecked = checked
    }

    override fun showRedDot(show: Boolean) {

    }
}
