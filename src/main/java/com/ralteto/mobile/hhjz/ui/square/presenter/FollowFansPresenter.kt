/*
 * Sends follow and unfollow requests and loads pages of follow/fan records through the auth API,
 * then hands the results to an attached view. Each call runs its observable through
 * RxSchedulers.applySchedulers() and subscribes with an HttpResultCallback. That callback's
 * onSubscribe registers the Disposable through addDisposable, and both its success and failure
 * handlers call the view only while isViewAttached is true.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.square.bean.FollowFansWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.FollowFansContract
import io.reactivex.disposables.Disposable

class FollowFansPresenter : MvpBasePresenter<FollowFansContract.IView>(), FollowFansContract.IPresenter {
    /**
     * isFollow goes to the server unchanged and is echoed back with snuId on success, so the view
     * learns which user and which state the request was for.
     */
    override fun followUser(snuId: String, isFollow: Int) {
        RetrofitManager.getInstance().authApi.followSnu(snuId,isFollow)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :HttpResultCallback<Void>(){
                override fun onSuccess(wrapper: Void?) {
                    if (isViewAttached){
                        view.followUserSuccess(snuId,isFollow)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached){
                        // The string template always yields a non-null String, so a null msg
                        // reaches the view as the text "null".
                        view.followUserFailed("$msg")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

            })
    }

    /**
     * page is not used to build the result; it is echoed back to the view on both success and
     * failure.
     */
    override fun getFollowFans(snuId: String, page: Int, size: Int) {
        RetrofitManager.getInstance().authApi.getFollowFans(snuId,page,size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object :HttpResultCallback<FollowFansWrapper>(){
                override fun onSuccess(wrapper: FollowFansWrapper?) {
                    if (isViewAttached){
                        // A null wrapper or a null list becomes an empty list, so the view still
                        // gets a success callback for that page.
                        view.getFollowFanSuccess(wrapper?.list?: arrayListOf(),page)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached){
                        view.getFollowFanFailed("$msg",page)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

            })
    }
}
