/*
 * The radio-style emoticon tab follows the box-style version, with a lazy button, one fragment
 * tied to the contact bound before creation, and safe-call forwarding. It also reports whether a
 * send succeeded, lets callers enable or disable input and exposes the fragment's photo path. Its
 * page height is 305 dp, converted with DensityUtil.dpToPxApp. Calls made before getChatPanelPage
 * creates the fragment are dropped and not replayed later, including a disable request.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.EmoticonsPanelFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.EmoticonsRadioChatTabButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.EmoticonRadioInputStrategy
import com.ralteto.mobile.hhjz.utils.DensityUtil

/**
 * 表情面板
 */
class EmoticonsRadioChatPanel : IRadioChatPanel {
    private var contact: UStar? = null

    private var chatTabButton: IRadioChatButton? = null
    private var chatPanel: EmoticonsPanelFragment? = null

    override fun getChatButton(): IRadioChatButton {
        if (null == chatTabButton) {
            chatTabButton = EmoticonsRadioChatTabButton()
        }
        return chatTabButton as IRadioChatButton
    }

    /**
     * The contact is captured here, so binding it later does not change an existing fragment.
     */
    override fun getChatPanelPage(): EmoticonsPanelFragment {
        if (null == chatPanel) {
            chatPanel = EmoticonsPanelFragment.newInstance(contact)
        }
        return chatPanel as EmoticonsPanelFragment
    }

    override fun getInputStrategy(): IRadioInputStrategy {
        return EmoticonRadioInputStrategy
    }

    override fun getPanelPageHeight(): Int {
        return DensityUtil.dpToPxApp(305f)
    }

    override fun previewOrPickImage() {
        chatPanel?.apply {
            resetInput()
        }
    }

    override fun onChatButtonSwitched() {}

    /**
     * The base result is ignored. The return value is the fragment's send result, or false when no
     * page exists.
     */
    override fun generateNewContentAndSend(content: String): Boolean {
        super.generateNewContentAndSend(content)
        return chatPanel?.sendMessage(content)?:false
    }

    override fun supportSendContent(): Boolean = true
    override fun supportPickImage(): Boolean = true

    /**
     * Applied only to an existing fragment; a value set earlier is not stored for later.
     */
    override fun setupPanelEnable(panelEnable: Boolean) {
        chatPanel?.setInputEnabled(panelEnable)
    }

    override fun resetPanelStatus() {
        super.resetPanelStatus()
        chatPanel?.onAddPhotoClick()
    }

    /**
     * Null until the page exists, and otherwise whatever path the fragment holds.
     */
    override fun getImagePath(): String? = chatPanel?.getPhotoPath()

    fun bindContact(contact: UStar) {
        this.contact = contact
    }

    fun getCurrentEmoticonName(): String {
        return chatPanel?.getSelectedEmojiName() ?: ""
    }

    fun hasChosenEmoticon(): Boolean {
        return chatPanel?.hasSelectedEmoticon() ?: false
    }
}
