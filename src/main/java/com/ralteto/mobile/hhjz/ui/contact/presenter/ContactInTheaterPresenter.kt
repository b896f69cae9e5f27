/*
 * Asks the server which theaters a contact appears in, and reports either the result or an empty
 * state to the view. orderType, size, skip and theaterId are forwarded untouched, so the caller
 * does any paging through size and skip.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheaterWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.IContactInTheater
import io.reactivex.disposables.Disposable

class ContactInTheaterPresenter : MvpBasePresenter<IContactInTheater.IView>(), IContactInTheater.IPresenter {
    override fun getContactInTheaters(
        contact: UStar?,
        orderType: String,
        size: Int,
        skip: Int,
        theaterId: String
    ) {
        // A null contact ends the call and no request is sent; when the view is attached it gets a
        // parameter error. The request needs contact.person_key.
        if (contact == null) {
            if (isViewAttached) view.contactInTheatersEmpty("参数错误")
            return
        }
        RetrofitManager.getInstance()
            .getAuthApi().searchTheatersByPerson(contact!!.person_key, orderType, size, skip, theaterId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<ContactInTheaterWrapper>() {
                override fun onSuccess(model: ContactInTheaterWrapper?) {
                    if (!isViewAttached) {
                        return
                    }
                    // Both a null model and a model whose list is null count as empty with a
                    // data-error message; an empty but non-null list still goes to
                    // getContactInTheatersSuccess.
                    if (model?.getList() == null) {
                        view.contactInTheatersEmpty("数据异常,请稍后重试")
                    } else {
                        view.getContactInTheatersSuccess(model)
                    }
                }

                override fun onFailure(s: String?) {
                    if (!isViewAttached) {
                        return
                    }
                    // The server's message is shown as it is, even when empty; only null uses the
                    // default text.
                    view.contactInTheatersEmpty(s?:"数据异常,请稍后重试")
                }

                // The subscription is handed to addDisposable so the base presenter holds it along
                // with any others.
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
