/*
 * Loads one page of recommended theaters for a scene, theme and category through the auth API.
 * Both outcomes are forwarded to the attached view's success or failure callback along with the
 * categoryId and isLoadMore values the caller supplied. Those values let the view tell which
 * category the page belongs to and whether it extends the current list. The subscription's
 * Disposable is registered with the base presenter when the request subscribes.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendTheaterWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.TheaterRecommendDetailContract
import io.reactivex.disposables.Disposable

class TheaterRecommendDetailPresenter : MvpBasePresenter<TheaterRecommendDetailContract.IView>(),TheaterRecommendDetailContract.IPresenter{
    override fun getRecommendTheaterData(sceneId:Int,themeId:String,categoryId: String, page: Int, size: Int,isLoadMore:Boolean) {
        RetrofitManager.getInstance().getAuthApi().getRecommendTheaterPage(sceneId,themeId,categoryId,page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<RecommendTheaterWrapper>() {
                override fun onFailure(msg: String?) {
                    // The view is called only while it is attached, because the callback can fire
                    // after it has gone.
                    if (isViewAttached) {
                        // If msg is null, the fixed fallback text is sent instead.
                        view.getRecommendTheaterFailed(msg?:"服务器异常，请稍后重试",categoryId,isLoadMore)
                    }

                }

                override fun onSuccess(data: RecommendTheaterWrapper?) {
                    if(isViewAttached){
                        data?.let {
                            view.getRecommendTheaterSuccess(data,categoryId,isLoadMore)
                        }?:run {
                            view.getRecommendTheaterFailed("服务器异常，请稍后重试",categoryId,isLoadMore)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

            })
    }
}
