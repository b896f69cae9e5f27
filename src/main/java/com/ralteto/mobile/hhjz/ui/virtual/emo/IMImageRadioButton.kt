/*
 * Provides the image button of the chat input bar, inflated once from radio_im_image. The cast
 * requires the layout's root to be a RadioButton.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R

class IMImageRadioButton: IIMChatButton {

    private var button: RadioButton? = null

    /**
     * Returns the cached button after the first call. Before that call, isChecked reports false
     * and setChecked does nothing.
     */
    override fun getChatButton(context: Context): View {
        if (button != null) {
            return button!!
        }
        button = LayoutInflater
            .from(context)
            .inflate(R.layout.radio_im_image, null) as RadioButton
        return button!!
    }

    override fun isChecked(): Boolean {
        if (button == null) {
            return false
        }
        return button!!.isChecked
    }

    override fun setChecked(checked: Boolean) {
        button?.let {
            button!!.isChecked = checked
        }
    }

    override fun showRedDot(show: Boolean) {
    }

}
