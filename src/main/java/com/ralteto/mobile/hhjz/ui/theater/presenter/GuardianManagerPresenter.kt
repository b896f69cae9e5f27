/*
 * Presenter that loads and removes the guiders of a theater through the authenticated API and
 * reports each outcome to the attached view. Both requests follow the same path. Each builds the
 * call, applies the shared scheduler transformer and subscribes with an HttpResultCallback. It
 * registers the subscription through addDisposable and forwards success or failure to the view
 * only while isViewAttached is true.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuardWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.GuardianManagerContract

import io.reactivex.disposables.Disposable

/**
 * @describe 阅读导师管理
 */

class GuardianManagerPresenter : MvpBasePresenter<GuardianManagerContract.IView>(),
    GuardianManagerContract.IPresenter {
    override fun getTheaterGuiders(theaterGuideId: String, theaterId: String) {
        // Results arrive asynchronously, so each callback checks isViewAttached before touching
        // the view, and a response that lands after the view is detached is dropped.
        RetrofitManager.getInstance().authApi.getTheaterGuiders(
            theaterGuideId, theaterId
        ).compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterGuardWrapper>() {
                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        // Hands the subscription to the presenter's addDisposable so it is kept
                        // with the presenter's other subscriptions.
                        addDisposable(disposable)
                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached)
                            // A null msg still reaches the view, because calling toString on a
                            // null String in Kotlin yields the text "null".
                            view.getTheaterGuidersFailure(msg.toString())
                    }

                    override fun onSuccess(model: TheaterGuardWrapper?) {
                        // A null body is ignored, so in that case the view gets neither a success
                        // nor a failure call.
                        if (isViewAttached && model != null) {
                            view.getTheaterGuidersSuccess(model.list)
                        }
                    }

                })
    }

    override fun removeGuider(theaterId: String, removedUserId: String) {
        RetrofitManager.getInstance().authApi.removeTheaterGuider(theaterId, removedUserId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onSuccess(model: Void?) {
                        if (isViewAttached)
                            view.removeGuiderSuccess()
                    }

                    override fun onFailure(msg: String?) {
                        if (isViewAttached)
                            view.removeGuiderFailure(msg.toString())
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        addDisposable(disposable)
                    }

                })
    }
}
