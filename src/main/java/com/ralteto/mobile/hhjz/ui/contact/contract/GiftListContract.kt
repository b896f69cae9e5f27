/*
 * Contract for a contact's gift list. The presenter loads gifts by key and value and discards one.
 * The view toggles its loading layout and gets a success or failure callback for each call.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean

/**
 * The gifts a contact gave the user, and throwing one away.
 */
interface GiftListContract {

    interface IView : MvpBaseView<IPresenter> {
        fun showLoadingLayout()
        fun hideLoadingLayout()
        fun getGiftsSuccess(list: List<GiftBean>)
        fun getGiftsFailed(msg: String?)
        fun discardGiftSuccess(giftBean: GiftBean)
        fun discardGiftFailed(message: String?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getContactGifts(key: String, value: String)
        fun discardGift(bean: GiftBean)
    }
}
