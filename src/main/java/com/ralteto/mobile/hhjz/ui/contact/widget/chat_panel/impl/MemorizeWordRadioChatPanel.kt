/*
 * Radio-style counterpart of the box memorize-word panel. It lazily builds a
 * MemorizeWordRadioChatButton and a MemorizeWordFragment, then relays tab switches, refreshes,
 * sends and resets to that fragment. The contact from bindContact is read only when the fragment
 * is first created. The flag set through setupContinuousState is passed to the fragment each time
 * the tab is switched to. Before getChatPanelPage has run, the relayed calls are skipped.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.event.chat.panel.ContinuousStateChangedEvent
import com.ralteto.mobile.hhjz.ui.contact.fragment.MemorizeWordFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.RadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.MemorizeWordRadioChatButton
import com.ralteto.mobile.hhjz.utils.DensityUtil

class MemorizeWordRadioChatPanel : IRadioChatPanel {

    private var chatTabButton: IRadioChatButton? = null
    private var chatPanel: MemorizeWordFragment? = null

    private var isContinuousStatus = true
    private var contact: UStar? = null

    override fun getChatButton(): IRadioChatButton {
        if(chatTabButton == null){
            chatTabButton = MemorizeWordRadioChatButton()
        }
        return chatTabButton!!
    }

    /**
     * An event is posted on every call, even when the value is unchanged. The event is built
     * without arguments, so it carries no copy of the new value.
     */
    override fun setupContinuousState(isContinuousStatus: Boolean) {
        this.isContinuousStatus = isContinuousStatus
        // let listeners know the continuous state has changed
        EventBusHelper.postEvent(ContinuousStateChangedEvent())
    }

    override fun supportPickImage(): Boolean {
        return false
    }

    override fun supportSendContent(): Boolean = true

    override fun getInputStrategy(): IRadioInputStrategy = RadioInputStrategy

    override fun refreshPanelContent() {
        chatPanel?.refreshMemorizeWordItems()
    }

    override fun onChatButtonSwitched() {
        chatPanel?.makeMemorizeWordRequest(isContinuousStatus)
    }

    fun bindContact(contact: UStar) {
        this.contact = contact
    }

    /**
     * Unlike the box panel, this reports a result: the fragment's answer from
     * generateSpellInteraction, or false when no fragment exists yet. The Boolean returned by the
     * super call is discarded.
     */
    override fun generateNewContentAndSend(content: String): Boolean {
        super.generateNewContentAndSend(content)
        return chatPanel?.generateSpellInteraction(content) ?: false
    }

    override fun getChatPanelPage(): MemorizeWordFragment {
        if(chatPanel == null){
            chatPanel = MemorizeWordFragment.newInstance(contact)
        }
        return chatPanel!!
    }

    /**
     * 237 dp is converted to pixels through DensityUtil.dpToPxApp, not the DensityUtils helper the
     * box panel uses.
     */
    override fun getPanelPageHeight(): Int {
        return DensityUtil.dpToPxApp(237f)
    }

    fun isSpellMode(): Boolean {
        return chatPanel?.isSpellMode() ?: false
    }

    override fun resetPanelStatus() {
        chatPanel?.resetStatus()
    }

    fun resetReplyEnableStatus(isEnable: Boolean) {
        chatPanel?.resetReplyEnableStatus(isEnable)
    }
}
