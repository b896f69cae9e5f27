package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.ICosplayVideoDetailContract
import io.reactivex.disposables.Disposable

/** Likes (or takes back the like of) an OC's or YC's video post for its video pager. */
class CosplayYcOcVideoDetailPresenter : MvpBasePresenter<ICosplayVideoDetailContract.IView>(),
    ICosplayVideoDetailContract.IPresenter {

    /** the server flips the like, so isVote only says what the user asked for */
    override fun voteVideo(postId: String, isVote: Boolean, position: Int) {
        RetrofitManager.getInstance().commonApi.cancelOrClickZan(postId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onSuccess(v: Void?) {
                    if (isViewAttached) view.onVoteResult(position, true, null)
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) view.onVoteResult(position, false, msg)
                }
            })
    }
}
