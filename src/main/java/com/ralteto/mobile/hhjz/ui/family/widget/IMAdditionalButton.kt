/*
 * Inflates a layout whose root is a RadioButton and keeps it, so every call returns the same view.
 * The checked state and red dot are left unhandled.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton

class IMAdditionalButton : IIMChatButton {

    private var button: RadioButton? = null

    override fun getChatButton(context: Context): View {
        // Caching means the first context passed in decides how the view is inflated.
        if (button != null) return button as RadioButton
        val inflater = LayoutInflater.from(context)
        val inflate: View = inflater.inflate(R.layout.pannel_im_additional, null)
        button = inflate as RadioButton
        return button as RadioButton
    }

    override fun setChecked(checked: Boolean) {}
    override fun showRedDot(show: Boolean) {}

}
