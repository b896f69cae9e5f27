/*
 * Presenter that fetches character tags matching a keyword, plus a list of recommended tags, and
 * hands each to the attached view. Both requests share the same scheduling, subscription
 * registration through addDisposable and isViewAttached guard. They treat failure differently. A
 * keyword search error is shown only when it carries a message, while a recommendation failure is
 * reported as a null tag list.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTagWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.SearchTheaterTagContract

import io.reactivex.disposables.Disposable

class SearchTheaterTagPresenter : MvpBasePresenter<SearchTheaterTagContract.IView>(), SearchTheaterTagContract.IPresenter {
    override fun searchTagsByKeyword(keyword: String, uStarJson: String) {
        RetrofitManager.getInstance().authApi.createSearchCharacterTags(keyword, uStarJson).compose(RxSchedulers.applySchedulers()).subscribe(object : HttpResultCallback<SearchTagWrapper>() {
            override fun onFailure(message: String?) {
                if (isViewAttached) {
                    // A failure with a null message produces no view call at all, so the view is
                    // left with neither an error nor a result.
                    if (message != null) {
                        view.showSearchTagError(message)
                    }
                }
            }

            // The model parameter is declared non-null here, unlike in the other callbacks, so
            // model.list is read without a null check.
            override fun onSuccess(model: SearchTagWrapper) {
                if (isViewAttached) {
                    view.showSearchTags(model.list)
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

        })
    }

    override fun getRecommendTags() {
        RetrofitManager.getInstance().authApi.getRecommendTags()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<MutableList<String>?>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }

                override fun onFailure(message: String?) {
                    if (isViewAttached) {
                        // On failure the view is given no recommended tags
                        view.showRecommendTags(null)
                    }
                }

                override fun onSuccess(model: MutableList<String>?) {
                    if (isViewAttached) {
                        // The list may be null and is forwarded as it is, so a null body looks the
                        // same to the view as a failure.
                        view.showRecommendTags(model)
                    }
                }

            })
    }
}
