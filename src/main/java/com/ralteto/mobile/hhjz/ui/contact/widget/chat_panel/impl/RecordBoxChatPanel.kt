/*
 * Box-style chat panel for record notes. It lazily creates a RecordChatButton and a
 * RecordNotePanelFragment and forwards reset and view-switch calls to the fragment. Unlike the
 * memorize-word panels, it keeps no continuous state.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.fragment.RecordNotePanelFragment
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.ChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.IChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box.InputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.input_strategy.RecordInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.RecordChatButton

class RecordBoxChatPanel :IChatPanel{

    private var chatTabButton: ChatButton? = null
    private var panel: RecordNotePanelFragment? = null
    private var chatContact :UStar? = null

    override fun getChatButton(): ChatButton {
        if(chatTabButton == null){
            chatTabButton = RecordChatButton()
        }
        return chatTabButton!!
    }

    override fun getInputStrategy(): InputStrategy = RecordInputStrategy

    /**
     * The body is empty, so selecting this tab sends no request to the fragment.
     */
    override fun onChatButtonSwitched() {

    }

    fun bindContact(chatContact: UStar) {
        this.chatContact = chatContact
    }

    /**
     * The contact is read only here, on first creation, so bindContact must come before the first
     * call. Until then, resetPanelStatus, showKeyboardView and showRecordTypeView do nothing.
     */
    override fun getChatPanelPage(): RecordNotePanelFragment {
        if(panel == null){
            panel = RecordNotePanelFragment.newInstance(chatContact)
        }
        return panel!!
    }

    override fun resetPanelStatus() {
        panel?.resetStatus()
    }

    fun showKeyboardView() {
        panel?.showKeyboardView()
    }

    fun showRecordTypeView() {
        panel?.showRecordTypeView()
    }

}
