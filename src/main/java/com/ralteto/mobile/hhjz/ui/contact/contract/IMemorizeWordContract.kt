/*
 * Contract for the memorize-word panel. The presenter checks whether a star can study by autoKid,
 * fetches the answer buttons and builds interactions, and the view receives each result.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.Interaction
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.MemorizeWordItem

/**
 * The memorize-word panel of the chat: whether the star can study, the answer buttons, and the answers sent.
 */
interface IMemorizeWordContract {

    interface IView : MvpBaseView<IPresenter> {
        fun checkMemorizeWordStatusSuccess(status: Int)
        fun checkMemorizeWordStatusFailed(message: String)
        fun getMemorizeWordItemsSuccess(storeId: Int, result: List<MemorizeWordItem>)
        fun getMemorizeWordItemsFailed(msg: String)
        fun notifyInteractionAdded(interaction: Interaction)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun checkMemorizeWordPreconditions(autoKid: String)
        fun getMemorizeWordChooseItems(autoKid: String, isBreak: Int)
        /**
         * Unlike the helper contract's version, this one has no default values, so every caller
         * must pass a store id and a button type.
         */
        fun generateNewInteraction(type: Int, content: String, star: UStar, memorizeWordStoreId: Int, memorizeWordButtonType: String)
    }
}
