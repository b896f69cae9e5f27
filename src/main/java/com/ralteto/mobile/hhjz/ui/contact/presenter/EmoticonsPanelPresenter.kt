/*
 * Loads emoticon categories, and the emoticons grouped by category, from the local emoticon
 * repository on a background stream, then hands them to the panel view. Each load wraps a
 * synchronous repository call in Observable.create and keeps the disposable that subscribe returns
 * by passing it to addDisposable after subscribing.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.util.SparseArray
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons
import com.ralteto.mobile.hhjz.ui.contact.bean.EmoticonsCategory
import com.ralteto.mobile.hhjz.ui.contact.contract.EmoticonsPanelContract
import io.reactivex.Observable
import java.util.ArrayList

class EmoticonsPanelPresenter : MvpBasePresenter<EmoticonsPanelContract.EmoticonsPanelView>(),
        EmoticonsPanelContract.IPresenter {

    override fun getCategories() {
        val disposable = Observable.create<List<EmoticonsCategory>> {
            val categories = HelperRegistry.getEmoticonRepository().getCategories()
            // RxJava 2 rejects null in onNext, so a null category list is replaced with an empty
            // one and the view gets an empty list rather than an error.
            it.onNext(categories ?: ArrayList())
            it.onComplete()
        }
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (isViewAttached) {
                        view.onCategoriesLoaded(it)
                    }
                }, {
                    // The error is logged even when no view is attached; the view sees the
                    // throwable's message or a generic data-error text.
                    LogUtils.logInfo(TAG, it?.message)
                    if (isViewAttached) {
                        view.showErrorMessage(it?.message ?: "数据错误")
                    }
                })
        addDisposable(disposable)
    }

    override fun getEmoticonsListGroupByCategory(intimacyOfContact: Int) {
        val disposable = Observable.create<SparseArray<List<List<Emoticons>>>> {
            val emoticons = HelperRegistry.getEmoticonRepository().getEmoticonsGroupByCategory(10, intimacyOfContact)
            // There is no null guard here: in RxJava 2 a null result makes onNext fail, which
            // sends it to the error branch, and the view then sees onEmoticonsLoaded(null).
            it.onNext(emoticons)
            it.onComplete()
        }
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    if (isViewAttached) {
                        view.onEmoticonsLoaded(it)
                    }
                }, {
                    if (isViewAttached) {
                        // No message is passed on for errors; null is the view's only sign that
                        // loading failed.
                        view.onEmoticonsLoaded(null)
                    }
                })
        addDisposable(disposable)
    }

    companion object {
        private const val TAG = "EmoticonsPanelPresenter"
    }
}
