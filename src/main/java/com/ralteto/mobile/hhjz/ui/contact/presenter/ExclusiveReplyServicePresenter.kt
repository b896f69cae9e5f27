/*
 * Fetches the progress of opening a VIP service and passes the result or the failure message
 * straight to the view, with no defaults for null values.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.contract.IExclusiveReplyServiceContract
import com.ralteto.mobile.hhjz.ui.mine.bean.VipOpenServiceStatus
import io.reactivex.disposables.Disposable

class ExclusiveReplyServicePresenter : MvpBasePresenter<IExclusiveReplyServiceContract.IView>(), IExclusiveReplyServiceContract.IPresenter {
    override fun getServiceInfo() {
        RetrofitManager.getInstance().authApi.vipOpenProgress
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResultCallback<VipOpenServiceStatus>() {
                    override fun onSuccess(model: VipOpenServiceStatus?) {
                        if (isViewAttached) {
                            // model may be null and is forwarded unchanged.
                            view.checkVipStatusSuccess(model)
                        }
                    }

                    override fun onFailure(s: String?) {
                        if (isViewAttached) {
                            // A null failure message is passed through as is, so the view has to
                            // handle null.
                            view.checkVipStatusFailed(s)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Unlike the other presenters in this package, this one keeps the base
                        // callback's onSubscribe behaviour by calling super before storing the
                        // disposable.
                        super.onSubscribe(d)
                        addDisposable(d)
                    }
                })
    }
}
