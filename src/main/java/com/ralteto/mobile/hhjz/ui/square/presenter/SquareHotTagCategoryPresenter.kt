/*
 * Fetches the hot tag categories for the square screen and hands them to the attached view. The
 * "tag_hot" type request runs through the shared scheduler transformer, and its Disposable is
 * registered with the base presenter. Every result is dropped if the view has detached by the time
 * it arrives, and each failure reaches the view as one fixed message.
 */
package com.ralteto.mobile.hhjz.ui.square.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.ISquareHotTagCategoryContract

import io.reactivex.disposables.Disposable

class SquareHotTagCategoryPresenter :
    MvpBasePresenter<ISquareHotTagCategoryContract.IView>(),
    ISquareHotTagCategoryContract.IPresenter {

    override fun getHotTagCategories() {
        RetrofitManager.getInstance().authApi.getTagTypes("tag_hot").compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TagTypeWrapper>() {
                override fun onFailure(error: String?) {
                    if (isViewAttached) view.getHotTagCategoriesFailed("数据异常")
                }

                override fun onSuccess(wrapper: TagTypeWrapper?) {
                    if (isViewAttached) {
                        val list = wrapper?.list
                        // A null wrapper and a wrapper without a list are both reported as
                        // failure, so the success callback only ever receives a non-null list.
                        if (list == null) {
                            view.getHotTagCategoriesFailed("数据异常")
                            return
                        }
                        view.getHotTagCategoriesSuccess(list)
                    }

                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Calling super first keeps the callback's own subscribe handling;
                    // addDisposable then ties the request to the presenter's lifetime.
                    addDisposable(d)
                }

            })
    }
}
