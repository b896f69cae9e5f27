/*
 * Pairs a view and a presenter for the chat panel's helper tabs. The presenter takes memorize-word
 * and picture-request calls, and the view answers each one with a success or a failure callback.
 * notifyInteractionAdded is the view's callback for a new Interaction.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem
import com.ralteto.mobile.hhjz.ui.contact.bean.SendMePictureStatus

/**
 * The old chat panel's helper tabs: memorize-word and send-me-a-picture.
 */
interface ContactChatHelperContract {

    interface IView : MvpBaseView<IPresenter> {
        fun checkMemorizeWordStatusSuccess(status: Int)
        fun checkMemorizeWordStatusFailed(message: String)
        fun getMemorizeWordItemsSuccess(page: Int, result: List<MemorizeWordItem>)
        fun getMemorizeWordItemsFailed(msg: String)
        /**
         * Takes the same isOnlyCheck flag as checkSendMePictureStatus, beside the status model.
         */
        fun getSendMePictureStatusSuccess(model: SendMePictureStatus, isOnlyCheck: Boolean)
        fun getSendMePictureFailed(msg: String)
        fun notifyInteractionAdded(interaction: Interaction)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun checkMemorizeWordPreconditions(autoKid: String)
        fun getMemorizeWordChooseItems(autoKid: String, isBreak: Int)
        fun checkSendMePictureStatus(starId: Int, key: String, autoKid: String, isOnlyCheck: Boolean)
        /**
         * The two memorize-word parameters default to 0 and an empty string, so a caller whose
         * interaction is not a memorize-word answer can leave them out.
         */
        fun generateNewInteraction(type: Int, content: String, star: UStar, memorizeWordStoreId: Int = 0, memorizeWordButtonType: String = "")
    }
}
