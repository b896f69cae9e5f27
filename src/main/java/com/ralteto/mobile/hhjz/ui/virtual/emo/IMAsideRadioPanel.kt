/*
 * Aside panel that contributes only its button: it has no page, no input strategy and a height of
 * zero, yet containsEditText reports true. The button is created lazily and reused. Switching to
 * the panel records tracking event 624 and writes a debug log.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.util.Log
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class IMAsideRadioPanel : IIMChatRadioPanel {

    private var asideButton: IIMChatButton? = null

    override fun getChatButton(): IIMChatButton {
        if (asideButton == null) {
            asideButton = IMAsideRadioButton()
        }
        return asideButton!!
    }

    override fun getChatPanelPage(): BaseFragment? {
        return null
    }

    override fun getInputStrategy(): IIMInputStrategy? {
        return null
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }

    override fun onChatButtonSwitched() {
        StatisticsHelper.trackEvent(624)
        Log.d("IMAsideRadioPanel", "onChatButtonSwitched")
    }

    override fun getPanelType(): Int {
        return IIMChatRadioPanel.ASIDE
    }

    override fun containsEditText(): Boolean {
        return true
    }
}
