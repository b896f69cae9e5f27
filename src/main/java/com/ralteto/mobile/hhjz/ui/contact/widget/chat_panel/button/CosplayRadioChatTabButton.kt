/*
 * Inflates the cosplay radio tab layout once and caches its root, radio button and red-dot view.
 * Checked state and red-dot visibility are then read and set on those cached views. Until
 * getChatButton has run, these methods do nothing and isChecked returns false.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton

class CosplayRadioChatTabButton : IRadioChatButton {
    private var button: RadioButton? = null
    private var redDotView: View? = null
    private var rootView: View? = null
    var context: Context? = null
    override fun getChatButton(context: Context): View {
        this.context = context
        // Later calls return the same root, so only the first context is used for inflation,
        // although the context field is overwritten on every call.
        if (null != rootView) return rootView!!
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_tab_radio_cosplay, null)
        button = rootView!!.findViewById(R.id.iv_cosplay)
        redDotView = rootView!!.findViewById(R.id.iv_cosplay_dot)
        return rootView!!
    }

    private fun makeRedDotVisible() {
        redDotView?.setVisibility(View.VISIBLE)
    }

    /**
     * true makes the dot VISIBLE; false uses GONE, which also removes it from layout.
     */
    override fun showRedDot(boolean: Boolean) {
        if (boolean) makeRedDotVisible()
        else clearRedDot()
    }

    fun clearRedDot() {
        redDotView?.setVisibility(View.GONE)
    }

    override fun isChecked(): Boolean {
        return button?.isChecked == true
    }

    override fun setChecked(boolean: Boolean) {
        if (null != button) {
            button?.setChecked(boolean)
        }
    }

    /**
     * Always false, so this tab reports itself as not checkable.
     */
    override fun isCanChecked(): Boolean {
        return false
    }
}
