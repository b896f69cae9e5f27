/*
 * Fetches one page of the combined comments-and-mentions feed. When offline, it short-circuits
 * with a toast and showCommentsMentionedFail; otherwise it calls getCommentAndNotice and delivers
 * the result to showCommentsMentionedSuccess or showCommentsMentionedFail. Unlike the
 * getNotify-based presenters, this one forwards lastMuid to the API. Every view call is skipped
 * once the view is detached.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.CommentMentionedContract
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import io.reactivex.disposables.Disposable

class CommentMentionedPresenter : MvpBasePresenter<CommentMentionedContract.IView>(), CommentMentionedContract.IPresenter {

    override fun getCommentsMentionedList(pageSize: Int, pageSkip: Int, lastMuid: String?) {
        // As in the other presenters, the offline short-circuit applies only while a view is
        // attached.
        if (!NetworkUtils.isNetworkAvailable() && isViewAttached) {
            ToastUtils.show("网络不可用")
            getView().showCommentsMentionedFail("网络不可用")
            return
        }
        // This API takes paging values as strings, so pageSize 20 and pageSkip 40 go out as "20"
        // and "40". A null lastMuid is passed on unchanged.
        RetrofitManager.getInstance().authApi.getCommentAndNotice(
            pageSize.toString(),
            pageSkip.toString(),
            lastMuid
        ).compose(
                RxSchedulers.applySchedulers()
            ).subscribe(object : HttpResultCallback<CommentOrZanWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        view.showCommentsMentionedFail(msg)
                    }
                }

                override fun onSuccess(model: CommentOrZanWrapper) {
                    if (isViewAttached) {
                        view.showCommentsMentionedSuccess(model)
                    }
                }
            })
    }
}
