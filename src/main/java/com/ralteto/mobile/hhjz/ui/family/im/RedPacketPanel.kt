/*
 * Describes the red-packet entry among the chat input panels: panel type 7, with no input
 * strategy, no page fragment and zero page height, so only its button carries behaviour.
 */
package com.ralteto.mobile.hhjz.ui.family.im

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatRadioPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMInputStrategy

class RedPacketPanel : IIMChatRadioPanel {
    private var imRadioButton: IIMChatButton? = null
    override fun getInputStrategy(): IIMInputStrategy? {
        return null
    }

    override fun getPanelType(): Int {
        return 7
    }

    override fun getChatButton(): IIMChatButton {
        // The button is created on first request and the same instance is returned after that.
        if (imRadioButton == null) {
            imRadioButton = RedPacketChatButton()
        }
        return imRadioButton!!
    }

    override fun getChatPanelPage(): BaseFragment? {
        return null
    }

    override fun onChatButtonSwitched() {
        //do nothing
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }
}
