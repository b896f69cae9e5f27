package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.RequestPictureFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.TakePictureRadioChatButton

class TakePictureRadioChatPanel: IRadioChatPanel {

    /**
     * Created lazily by getChatButton and reused on every call after that.
     */
    private var chatTabButton: IRadioChatButton? = null
    /**
     * Holds the first fragment built; the contact passed then stays with it even if bindContact is
     * called again.
     */
    private var panel: RequestPictureFragment? = null
    private var chatContact: UStar? = null

    override fun getChatButton(): IRadioChatButton {
        if (chatTabButton == null) {
            chatTabButton = TakePictureRadioChatButton()
        }

        return chatTabButton!!
    }
    override fun getInputStrategy(): IRadioInputStrategy? {
        return null
    }

    /**
     * Lazily builds the picture fragment once from the current chatContact and returns that
     * instance each time.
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
     * Asks the fragment for a picture; a no-op while the page has not yet been requested.
     */
    override fun onChatButtonSwitched() {
        panel?.requestPicture()
    }

    /**
     * Call before getChatPanelPage so the fragment receives this contact rather than null.
     */
    fun bindContact(chatContact: UStar) {
        this.chatContact = chatContact
    }
}
