/*
 * Joins the "+" button, its action page and the additional input strategy into one radio panel of
 * type ADDITIONAL, so the chat can switch to it like any other panel.
 */
package com.ralteto.mobile.hhjz.ui.family.im

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.family.AdditionalFragment
import com.ralteto.mobile.hhjz.ui.family.widget.AdditionalStrategy
import com.ralteto.mobile.hhjz.ui.family.widget.IMAdditionalButton
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatButton
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMChatRadioPanel
import com.ralteto.mobile.hhjz.ui.virtual.emo.IIMInputStrategy

/** The family chat's "+" (type 0): its page of more actions, and the input box's strategy while it shows. */
class AdditionalPanel : IIMChatRadioPanel {
    /**
     * Made once with the panel, so every getter call returns the same button and the same page.
     */
    private val button = IMAdditionalButton()
    private val page = AdditionalFragment.newInstance()

    override fun getInputStrategy(): IIMInputStrategy = AdditionalStrategy

    override fun getPanelType() = IIMChatRadioPanel.ADDITIONAL

    override fun getChatButton(): IIMChatButton = button

    override fun getChatPanelPage(): BaseFragment = page

    override fun onChatButtonSwitched() {
    }
}
