/*
 * Loads one page of mention notifications for the view. After an offline check, it requests the
 * notify endpoint with the fixed type "at". The result goes through isViewAttached guards to
 * notifyDataListSuccess or notifyListFail. Each subscription is handed to the base presenter
 * through addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.AtContract
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.disposables.Disposable

class AtUserPresenter : MvpBasePresenter<AtContract.IView>(), AtContract.IPresenter {

    override fun getDataList(pageSize: Int, pageSkip: Int, lastMuid: String?) {
        // The offline branch runs only while a view is attached. When the view is detached and the
        // device is offline, the code falls through and the request is still made.
        if (!NetworkUtils.isNetworkAvailable() && isViewAttached) {
            ToastUtils.show("网络不可用")
            view.notifyListFail("网络不可用")
            return
        }
        RetrofitManager.getInstance().authApi.getNotify(
            "at",
            pageSize,
            pageSkip
        ).compose(RxSchedulers.applySchedulers()
        ).subscribe(object : HttpResultCallback<CommentOrZanWrapper>() {
            // Registers the subscription with the base presenter after the parent callback's own
            // onSubscribe handling.
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onFailure(msg: String?) {
                if (isViewAttached) {
                    view.notifyListFail(msg)
                }
            }

            override fun onSuccess(model: CommentOrZanWrapper) {
                if (isViewAttached) {
                    view.notifyDataListSuccess(model)
                }
            }
        })
    }


}
