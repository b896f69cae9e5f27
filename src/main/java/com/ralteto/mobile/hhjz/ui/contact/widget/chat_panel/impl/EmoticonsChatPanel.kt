/*
 * A box-style emoticon chat tab that lazily builds one tab button and one EmoticonsPanelFragment,
 * then forwards send, reset and selection queries to that fragment. The fragment takes the contact
 * that is bound when it is first built, so bindContact must run before the first getChatPanelPage,
 * and later binds do not reach an existing fragment. Every call that goes to the fragment uses a
 * safe call, so it does nothing, or returns an empty default, until the page exists.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.EmoticonsPanelFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.EmoticonsChatTabButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.EmoticonInputStrategy

class EmoticonsChatPanel : IChatPanel {
    private var contact: UStar? = null

    private var chatTabButton: ChatButton? = null
    private var chatPanel: EmoticonsPanelFragment? = null

    override fun getChatButton(): ChatButton {
        if (null == chatTabButton) {
            chatTabButton = EmoticonsChatTabButton()
        }
        return chatTabButton as ChatButton
    }

    /**
     * Built once with the current contact, which is null if bindContact has not run yet.
     */
    override fun getChatPanelPage(): EmoticonsPanelFragment {
        if (null == chatPanel) {
            chatPanel = EmoticonsPanelFragment.newInstance(contact)
        }
        return chatPanel as EmoticonsPanelFragment
    }

    override fun getInputStrategy(): InputStrategy {
        return EmoticonInputStrategy
    }

    /**
     * 279 dp converted to pixels for the device density.
     */
    override fun getPanelPageHeight(): Int {
        return DensityUtils.dpToPx(279f)
    }

    /**
     * Resets the fragment's input instead of opening an image picker.
     */
    override fun previewOrPickImage() {
        chatPanel?.apply {
            resetInput()
        }
    }

    override fun onChatButtonSwitched() {}

    /**
     * The base behaviour runs first, then the fragment sends the same content; this variant
     * returns no send result.
     */
    override fun generateNewContentAndSend(content: String) {
        super.generateNewContentAndSend(content)
        chatPanel?.apply {
            sendMessage(content)
        }
    }
    override fun supportSendContent(): Boolean = true
    override fun supportPickImage(): Boolean = true

    fun bindContact(contact: UStar) {
        this.contact = contact
    }

    /**
     * After the base reset, the fragment's add-photo handler runs.
     */
    override fun resetPanelStatus() {
        super.resetPanelStatus()
        chatPanel?.onAddPhotoClick()
    }

    /**
     * Gives "" when no page has been built or nothing is selected.
     */
    fun getCurrentEmoticonName(): String {
        return chatPanel?.getSelectedEmojiName() ?: ""
    }

    fun hasChosenEmoticon(): Boolean {
        return chatPanel?.hasSelectedEmoticon() ?: false
    }
}
