/*
 * Builds the gift button of the chat input bar from the radio_im_gift layout and manages its
 * red-dot marker. The view is inflated on the first getChatButton call, which also looks up the
 * radio button and the dot. Until then, isChecked reports false, and setChecked and showing the
 * dot have no effect.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ClearRedDotEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper

class IMGiftRadioButton : IIMChatButton {

    private var view: View? = null
    private var ivDot: View? = null
    private var button: RadioButton? = null

    private fun showRedDot() {
        ivDot?.visibility = View.VISIBLE
    }

    override fun getChatButton(context: Context): View {
        if (view != null) {
            return view!!
        }
        // The view is inflated with a null parent, so it is not attached here, and later calls
        // return this same view.
        view = LayoutInflater.from(context).inflate(R.layout.radio_im_gift, null)
        button = view!!.findViewById(R.id.giftButton)
        ivDot = view!!.findViewById(R.id.iv_dot)
        return view!!
    }

    override fun showRedDot(show: Boolean) {
        if (show) {
            showRedDot()
        } else {
            clearRedDot()
        }
    }

    /**
     * Hides the dot if it exists and always posts ClearRedDotEvent, even before the view has been
     * inflated.
     */
    fun clearRedDot() {
        ivDot?.visibility = View.GONE
        EventBusHelper.postEvent(ClearRedDotEvent())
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

}
