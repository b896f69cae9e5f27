/*
 * Registers a chat panel of type 9 that consists only of its toggle button. It lazily creates one
 * ConsumerLuckyChatButton and reuses it, and it offers no page fragment, a page height of zero, no
 * input strategy and no action when the button is switched.
 */
package com.ralteto.mobile.hhjz.ui.virtual.widget

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatRadioPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMInputStrategy

class ConsumerLuckyPanel : IIMChatRadioPanel {

    private var chatButton: IIMChatButton? = null

    override fun getPanelType(): Int = 9

    override fun getChatButton(): IIMChatButton {
        if (chatButton == null) {
            chatButton = ConsumerLuckyChatButton()
        }
        return chatButton!!
    }

    override fun getChatPanelPage(): BaseFragment? {
        return null
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }

    override fun getInputStrategy(): IIMInputStrategy? {
        return null
    }

    override fun onChatButtonSwitched() {
    }
}
