/*
 * Fetches one user's medal detail by snUid and reports the outcome to the attached view. A null
 * body and a failure without a message both reach getMedalInfoFailed with the same fixed fallback
 * text, so the view sees a single failure path. The subscription goes to addDisposable as soon as
 * the request starts.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.MedalDetail
import com.ralteto.mobile.hhjz.ui.mine.contract.IMedalDetailContract

import io.reactivex.disposables.Disposable

class MedalDetailPresenter : MvpBasePresenter<IMedalDetailContract.IView>(), IMedalDetailContract.IPresenter {
    override fun getMedalInfo(snUid: String) {
        RetrofitManager.getInstance().authApi.getUserMedal(snUid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<MedalDetail>() {
                    override fun onFailure(msg: String?) {
                        // The callback can fire after the view is gone, so every view call checks
                        // isViewAttached first. A null server message is replaced by the fallback.
                        if(isViewAttached) view.getMedalInfoFailed(msg ?: "服务器异常")
                    }

                    override fun onSuccess(detail: MedalDetail?) {
                        if(isViewAttached) {
                            if(detail == null) {
                                view.getMedalInfoFailed("服务器异常")
                            }else {
                                view.getMedalInfoSuccess(detail)
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Calls super first so HttpResultCallback's own onSubscribe handling still
                        // runs, then hands the Disposable to MvpBasePresenter's addDisposable.
                        addDisposable(d)
                    }
                })
    }
}
