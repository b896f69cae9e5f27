/*
 * Wraps a MemorizeWordFragment as a box-style chat panel. It creates its tab button and fragment
 * lazily, on first request, and forwards panel events to the fragment. bindContact has to run
 * before the first getChatPanelPage call, because the contact is read only when the fragment is
 * created. Until that fragment exists, the calls that reach it are skipped and isSpellMode returns
 * false.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.MemorizeWordFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.WordInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.MemorizeWordChatButton

class MemorizeWordBoxChatPanel :IChatPanel{

    private var chatTabButton: ChatButton? = null
    private var chatPanel: MemorizeWordFragment? = null

    /**
     * This class only stores the flag, which starts as true. The fragment receives it only when
     * the tab is switched to, through onChatButtonSwitched.
     */
    private var isContinuousStatus = true
    private var contact: UStar? = null

    override fun getChatButton(): ChatButton {
        if(chatTabButton == null){
            chatTabButton = MemorizeWordChatButton()
        }
        return chatTabButton!!
    }

    override fun setupContinuousState(isContinuousStatus: Boolean) {
        this.isContinuousStatus = isContinuousStatus
    }

    override fun supportPickImage(): Boolean {
        return false
    }

    override fun supportSendContent(): Boolean = true

    override fun getInputStrategy(): InputStrategy = WordInputStrategy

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
     * The interface's default handling runs first, and then the fragment gets the same content. If
     * no fragment has been created yet, only the default handling runs.
     */
    override fun generateNewContentAndSend(content: String) {
        super.generateNewContentAndSend(content)
        chatPanel?.generateSpellInteraction(content)
    }

    /**
     * The fragment is built once, with whatever contact is bound at that moment. A later
     * bindContact does not reach the existing fragment.
     */
    override fun getChatPanelPage(): MemorizeWordFragment {
        if(chatPanel == null){
            chatPanel = MemorizeWordFragment.newInstance(contact)
        }
        return chatPanel!!
    }

    override fun getPanelPageHeight(): Int {
        return DensityUtils.dp2px(237f)
    }

    override fun resetPanelStatus() {
        chatPanel?.resetStatus()
    }

    fun isSpellMode(): Boolean {
        return chatPanel?.isSpellMode() ?: false
    }

    fun resetReplyEnableStatus(isEnable: Boolean) {
        chatPanel?.resetReplyEnableStatus(isEnable)
    }
}
