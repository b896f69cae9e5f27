/*
 * Supplies the emoticon entry of the chat input bar: a button, a panel fragment, the EMO type tag,
 * its input strategy and a fixed page height. The button and the fragment are each built on first
 * request and reused afterwards, so every caller of one panel shares the same instances.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.utils.DensityUtil

class IMEmoRadioPanel : IIMChatRadioPanel {

    private var imRadioButton: IIMChatButton? = null

    private var panelFragment: EmoPanelFragment? = null

    override fun getChatButton(): IIMChatButton {
        if (imRadioButton == null) {
            imRadioButton = IMEmoRadioButton()
        }
        return imRadioButton!!
    }

    override fun getChatPanelPage(): BaseFragment? {
        if (panelFragment == null) {
            panelFragment = EmoPanelFragment.newInstance()
        }
        return panelFragment
    }

    override fun getPanelType(): Int {
        return IIMChatRadioPanel.EMO
    }

    override fun getInputStrategy(): IIMInputStrategy {
        return EmoInputStrategy
    }

    /**
     * Converts 335 dp to pixels, so the page height scales with screen density.
     */
    override fun getPanelPageHeight(): Int {
        return DensityUtil.dpToPxApp(335f)
    }

    /**
     * Resetting changes no local state; it only posts a ChatButtonSwitchedEvent on the event bus.
     */
    override fun resetPanelStatus() {
        EventBusHelper.postEvent(ChatButtonSwitchedEvent())
    }

    override fun onChatButtonSwitched() {
    }

    fun getCurrentEmoticonName(): String {
        return ""
    }

    fun hasChosenEmoticon(): Boolean {
        return false
    }

}
