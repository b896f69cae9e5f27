/*
 * Inflates the aside radio button lazily and caches it, so later calls return the same view
 * whatever context is passed. The checked state reads and writes that cached view and reports
 * false before inflation. Red dots are ignored.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R

class IMAsideRadioButton : IIMChatButton {

    private var button: RadioButton? = null

    override fun getChatButton(context: Context): View {
        if (button != null) {
            return button!!
        }
        val inflate = LayoutInflater.from(context).inflate(R.layout.radio_im_aside, null)
        return (inflate as RadioButton).apply {
            this@IMAsideRadioButton.button = this
        }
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
