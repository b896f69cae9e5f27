/*
 * Pairs a view and a presenter for loading intimacy authorizations. The presenter takes a
 * contact's intimacy value and an optional book, and the view receives either a list or a failure
 * message.
 */
package com.ralteto.mobile.hhjz.ui.contact.contract

import com.ralteto.mobile.hhjz.bean.SQBookInfo
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.contact.bean.IntimacyAuth

interface IntimacyAuthContract {

    interface IView : MvpBaseView<IPresenter> {
        fun buildIntimacyAuthList(data: List<IntimacyAuth>)
        fun takeIntimacyAuthListFailed(message: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun takeIntimacyAuthList(intimacyValueOfContact: Int, book: SQBookInfo?)
    }

}
