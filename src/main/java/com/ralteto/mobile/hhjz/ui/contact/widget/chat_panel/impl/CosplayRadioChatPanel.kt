/*
 * A radio-style chat tab that has no panel page, input strategy or height of its own. Its tab
 * button is created lazily and kept, and switching to it logs statistics event 625, clears the
 * button's red dot and launches CosplayActivity for the bound contact. bindContact must be called
 * before the tab is switched to, because the contact is read with non-null assertions.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.impl

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatButton
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioChatPanel
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_radio.IRadioInputStrategy
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.button.CosplayRadioChatTabButton
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class CosplayRadioChatPanel : IRadioChatPanel {
    private var chatContact: UStar? = null

    private var chatButton: IRadioChatButton? = null

    /**
     * Creates the button on the first call and returns that same instance afterwards, which
     * onChatButtonSwitched depends on to find the button.
     */
    override fun getChatButton(): IRadioChatButton {
        if (null == chatButton) {
            chatButton = CosplayRadioChatTabButton()
        }
        return chatButton as IRadioChatButton
    }

    override fun getChatPanelPage(): BaseFragment? = null

    override fun getInputStrategy(): IRadioInputStrategy? = null

    override fun getPanelPageHeight(): Int = 0

    // Switching to this tab opens the cosplay screen instead of showing a panel page
    override fun onChatButtonSwitched() {
        // A local copy lets the type check smart-cast the mutable property; if getChatButton was
        // never called, nothing happens.
        val chatButton = chatButton
        if (chatButton is CosplayRadioChatTabButton) {
            StatisticsHelper.trackEvent(625)
            chatButton.clearRedDot()
            // Launches only when the button has a context; the contact's value is passed on as a
            // string.
            chatButton.context?.let {
                CosplayActivity.startActivity(
                    it,
                    chatContact!!.autokid,
                    chatContact!!.key,
                    chatContact!!.value.toString()
                )
            }
        }

    }

    fun bindContact(chatContact: UStar) {
        this.chatContact = chatContact
    }
}
