/*
 * Fetches one page of recommended stars for a scene, theme and category through the auth API and
 * reports the result to the attached view. Each result goes to the view's success or failure
 * callback with categoryId and isLoadMore passed back unchanged. The view can then route the page
 * to the right category and choose whether to append or replace it. The subscription is handed to
 * the base presenter through addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendStarWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.StarRecommendDetailContract
import io.reactivex.disposables.Disposable

class StarRecommendDetailPresenter : MvpBasePresenter<StarRecommendDetailContract.IView>(), StarRecommendDetailContract.IPresenter {
    override fun getRecommendPersonData(sceneId: Int, themeId: String, categoryId: String, page: Int, size: Int, isLoadMore: Boolean) {

        RetrofitManager.getInstance().getAuthApi().getRecommendStarPage(sceneId,themeId,categoryId,page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<RecommendStarWrapper>() {
                override fun onFailure(msg: String?) {
                    // The response arrives asynchronously, so the view is touched only if it is
                    // still attached; otherwise the result is dropped.
                    if (isViewAttached) {
                        // A null error message is replaced with the fixed fallback text, so the
                        // view receives a non-null string.
                        view.getRecommendStarFailed(msg?:"服务器异常，请稍后重试",categoryId,isLoadMore)
                    }
                }

                override fun onSuccess(data: RecommendStarWrapper?) {
                    if(isViewAttached){
                        data?.let {
                            view.getRecommendStarSuccess(data,categoryId,isLoadMore)
                        }?:run {
                            view.getRecommendStarFailed("服务器异常，请稍后重试",categoryId,isLoadMore)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

            })
    }

}
