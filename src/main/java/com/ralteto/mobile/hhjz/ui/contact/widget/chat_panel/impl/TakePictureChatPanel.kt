package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.RequestPictureFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.TakePictureChatButton

class TakePictureChatPanel: IChatPanel {

    /**
     * Built on the first getChatButton call and then shared by all later calls.
     */
    private var chatTabButton: ChatButton? = null
    /**
     * Built once with the contact bound at that moment; a later bindContact does not reach an
     * existing fragment.
     */
    private var panel: RequestPictureFragment? = null
    private var chatContact: UStar? = null

    override fun getChatButton(): ChatButton {
        if (chatTabButton == null) {
            chatTabButton = TakePictureChatButton()
        }

        return chatTabButton!!
    }
    override fun getInputStrategy(): InputStrategy? {
        return null
    }

    /**
     * The first call creates the fragment and later calls return the same one.
     */
    override fun getChatPanelPage(): RequestPictureFragment {
        if (panel == null) {
            panel = RequestPictureFragment.newInstance(chatContact)
        }
        return panel!!
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }

    /**
     * Has no effect until getChatPanelPage has created the fragment.
     */
    override fun onChatButtonSwitched() {
        panel?.requestPicture()
    }

    /**
     * Must run before the first getChatPanelPage, or the fragment is built with a null contact.
     */
    fun bindContact(chatContact: UStar) {
        this.chatContact = chatContact
    }
}
