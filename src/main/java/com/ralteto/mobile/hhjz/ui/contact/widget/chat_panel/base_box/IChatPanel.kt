package com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.base_box

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.utils.DensityUtil

/**
 * A tab of the box chat panel: its button, its input strategy and the page it shows.
 */
interface IChatPanel {

    fun supportSendContent() = false

    fun supportPickImage() = false

    fun getChatPanelPage(): BaseFragment?

    fun setupContinuousState(isContinuousStatus: Boolean) {
    }

    /**
     * The page height; 237 dp when there is no page view to measure.
     */
    fun getPanelPageHeight(): Int =
        getChatPanelPage()?.view?.measuredHeight?.takeIf { it > 0 } ?: DensityUtil.dpToPxApp(237f)

    fun getChatButton(): ChatButton

    fun onChatButtonSwitched()

    fun getInputStrategy(): InputStrategy?

    fun previewOrPickImage() {
    }

    /**
     * Sends content built from the input, where the tab supports sending.
     */
    fun generateNewContentAndSend(content: String) {
    }

    fun resetPanelStatus() {
    }

    fun refreshPanelContent() {
    }
}
