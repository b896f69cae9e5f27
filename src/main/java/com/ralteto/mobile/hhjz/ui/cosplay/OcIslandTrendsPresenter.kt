/*
 * Fetches a page of recommended posts for a sort type and reports the result to the view while it
 * is attached. Without a connection, it shows a toast and reports failure straight away. Otherwise
 * the request is composed with RxSchedulers.applySchedulers, and its subscription is handed to
 * addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper
import com.ralteto.mobile.hhjz.utils.NetworkUtils

import io.reactivex.disposables.Disposable

open class OcIslandTrendsPresenter  : MvpBasePresenter<OcIslandTrendsContract.IView>(), OcIslandTrendsContract.IPresenter {
    override fun getTagList(page: Int, size: Int, sort_type: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("暂无网络")
            if (isViewAttached()){
                getView().getTagListFail("暂无网络")
            }

            return
        }
        RetrofitManager.getInstance().authApi.getRecommendPosts(page, size,sort_type)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<RecommendPostWrapper>() {
                override fun onSuccess(t: RecommendPostWrapper?) {
                    if (isViewAttached()) {
                        // The sort type of this request is returned together with the result.
                        view.getTagListSuccess(sort_type,t)
                    }
                }
                override fun onFailure(msg: String?) {
                    // Failures from the request only show a toast, and getTagListFail is not
                    // called on this path.
                    if (isViewAttached()) {
                        ToastUtils.show(msg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The subscription is registered with the base presenter through
                    // addDisposable.
                    addDisposable(d)
                }
            })
    }
}
