/*
 * Pairs a view and a presenter for fetching a contact's in-theater records. The single presenter
 * request is answered through one of two view callbacks.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheaterWrapper

interface IContactInTheater {

    interface IView : MvpBaseView<IPresenter> {
        fun getContactInTheatersSuccess(model: ContactInTheaterWrapper)
        fun contactInTheatersEmpty(message: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        /**
         * The contact is nullable, so implementations must handle a missing contact.
         */
        fun getContactInTheaters(contact: UStar?, orderType: String, size: Int, skip: Int, theaterId: String)
    }

}
