package com.ralteto.mobile.hhjz.ui.virtual.friendcircle

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import io.reactivex.disposables.Disposable

/**
 * Likes of the cosplay video pager: the server toggles the like of the dynamic; the view hears the
 * outcome for the position while it is attached.
 */
class CosplayVideoDetailPresenter : MvpBasePresenter<ICosplayVideoDetailContract.IView>(),
    ICosplayVideoDetailContract.IPresenter {

    override fun voteVideo(postId: String, isVote: Boolean, position: Int) {
        RetrofitManager.getInstance().commonApi.clickCosplayDynamicZan(postId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(data: Void?) {
                    if (isViewAttached) view.onVoteResult(position, true, null)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) view.onVoteResult(position, false, msg)
                }
            })
    }
}
