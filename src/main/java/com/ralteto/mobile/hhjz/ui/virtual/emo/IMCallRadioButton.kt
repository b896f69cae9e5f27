/*
 * Uses the same caching pattern as the aside button but inflates the call layout. The first
 * context creates the view and later calls reuse it. The checked state is false until inflation,
 * and red dots are ignored.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R

class IMCallRadioButton : IIMChatButton {

    private var button: RadioButton? = null

    override fun getChatButton(context: Context): View {
        if (button != null) {
            return button!!
        }
        val inflate = LayoutInflater.from(context).inflate(R.layout.radio_im_call, null)
        return (inflate as RadioButton).apply {
            this@IMCallRadioButton.button = this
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
