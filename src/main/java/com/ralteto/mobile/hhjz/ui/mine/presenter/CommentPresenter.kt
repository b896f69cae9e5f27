/*
 * Loads one page of notifications of a kind chosen by the caller. The type string selects which
 * notify feed getNotify returns, so one presenter can serve several lists. When offline with a
 * view attached, it toasts and reports showCommentsFail without making a request. Otherwise the
 * response reaches showCommentsSuccess or showCommentsFail, but only while the view is still
 * attached.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.CommentContract
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.disposables.Disposable

class CommentPresenter : MvpBasePresenter<CommentContract.IView>(), CommentContract.IPresenter {


    override fun getCommentList(pageSize: Int, pageSkip: Int, lastMuid: String?, type: String) {
        if (!NetworkUtils.isNetworkAvailable() && isViewAttached) {
            ToastUtils.show("网络不可用")
            view.showCommentsFail("网络不可用")
            return
        }
        // type is forwarded verbatim, so passing "at" gives the same request AtUserPresenter makes
        // for the same page values.
        RetrofitManager.getInstance().authApi.getNotify(
            type,
            pageSize,
            pageSkip
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<CommentOrZanWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                // msg may be null and is passed to the view as it is.
                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        view.showCommentsFail(msg)
                    }
                }

                override fun onSuccess(model: CommentOrZanWrapper) {
                    if (isViewAttached) {
                        view.showCommentsSuccess(model)
                    }
                }
            })
    }

}
