package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.RoleEmoticonRadioChatTabButton
import com.ralteto.mobile.hhjz.ui.emoticon.EmoticonMainActivity

class RoleEmoticonRadioChatPanel: IRadioChatPanel {

    /**
     * Created lazily by getChatButton and reused after that; onChatButtonSwitched reads it, so it
     * does nothing until getChatButton has run at least once.
     */
    private var chatTabButton: IRadioChatButton? = null
    /**
     * Set only through bindContact; if it is never bound, the emoticon screen is started with an
     * empty string as the id.
     */
    private var chatContact: UStar? = null

    /**
     * The first call builds the button and every later call returns that same instance, so no
     * extra null check is needed before the non-null assertion.
     */
    override fun getChatButton(): IRadioChatButton {
        if (chatTabButton == null) {
            chatTabButton = RoleEmoticonRadioChatTabButton()
        }

        return chatTabButton!!
    }

    /**
     * No page, zero height and no input strategy: switching to this button only opens another
     * screen.
     */
    override fun getChatPanelPage(): BaseFragment? {
        return null
    }

    override fun getPanelPageHeight(): Int {
        return 0
    }

    override fun getInputStrategy(): IRadioInputStrategy? {
        return null
    }

    /**
     * Skipped silently when the button has not been created or when its context is null.
     */
    override fun onChatButtonSwitched() {
        if (chatTabButton is RoleEmoticonRadioChatTabButton) {
            val context = (chatTabButton as RoleEmoticonRadioChatTabButton).getContext()
            if (context != null) {
                // A contact whose id is 42 passes "42"; a missing contact or a null id passes "".
                EmoticonMainActivity.startActivity(context, chatContact?.id?.toString() ?: "")
            }
        }
    }

    /**
     * Call this before the button is switched, since the id is read at that moment.
     */
    fun bindContact(chatContact: UStar) {
        this.chatContact = chatContact
    }
}
