/*
 * Describes the gift entry of the chat input bar: it has no panel page, no input strategy and zero
 * page height, only a lazily created IMGiftRadioButton tagged GIFT.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import com.ralteto.mobile.hhjz.library.base.BaseFragment

class IMGiftRadioPanel : IIMChatRadioPanel {

    private var imRadioButton: IIMChatButton? = null

    override fun getInputStrategy(): IIMInputStrategy? {
        return null
    }

    override fun getChatPanelPage(): BaseFragment? {
        return null
    }

    override fun getChatButton(): IIMChatButton {
        if (imRadioButton == null) {
            imRadioButton = IMGiftRadioButton()
        }
        return imRadioButton!!
    }

    override fun getPanelType(): Int {
        return IIMChatRadioPanel.GIFT
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }

    /**
     * Clears the red dot, which also posts ClearRedDotEvent; does nothing if getChatButton was
     * never called.
     */
    override fun onChatButtonSwitched() {
        if (imRadioButton is IMGiftRadioButton) {
            (imRadioButton as IMGiftRadioButton).clearRedDot()
        }
    }
}
