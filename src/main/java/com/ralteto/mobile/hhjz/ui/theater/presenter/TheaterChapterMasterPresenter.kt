/*
 * Presenter for a theater's guide chapters. It deletes a chapter guide, pages through guide
 * chapters, and refreshes the locally stored chapters of all theaters. Deletion and paging report
 * back to the view, while getTheaterList only writes to the chapter store obtained from
 * HelperRegistry and never calls the view. Every request uses the shared scheduler transformer and
 * registers its subscription through addDisposable, and view callbacks run only while
 * isViewAttached is true.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterMasterGuideWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterMasterContract

import io.reactivex.disposables.Disposable

class TheaterChapterMasterPresenter : MvpBasePresenter<TheaterMasterContract.IView>(),
    TheaterMasterContract.IPresenter {
    /**
     * The position is not sent to the server; it is only echoed back to the view on success.
     */
    override fun deleteChapter(chapterGuideId: String, position: Int) {
        RetrofitManager.getInstance().authApi.deleteGuideChapter(chapterGuideId)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSuccess(model: Void?) {
                    // Remove the deleted chapter guide from the local store as well
                    HelperRegistry.getChapterListController().deleteChapter(chapterGuideId)
                    // The local delete runs before the attachment check, so the store is updated
                    // even when the view is no longer attached.
                    if (isViewAttached) {
                        view.deleteChapterSuccess(position)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        // String templating gives "null" for a null msg, the same result as
                        // toString in the other callbacks.
                        view.deleteChapterFailure("$msg")
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }

            })
    }

    override fun getTheaterList() {
        RetrofitManager.getInstance().authApi.getTheaterList()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                override fun onSuccess(model: TheaterWrapper?) {
                    // Collect the chapters of all theaters and store them locally
                    if (model != null && model.list != null) {
                        // Flattens every theater's chapters into one list in list order: for
                        // example, theaters holding 3 and 2 chapters give 5 entries, and null
                        // theater entries are skipped.
                        val chapterList = arrayListOf<TheaterChapterEntity>()
                        var i = 0
                        val length = model.list.size
                        while (i < length) {
                            val bean = model.list[i++]
                            bean?.let {
                                kotlin.run {
                                    chapterList.addAll(it.chapters)
                                }
                            }
                        }
                        // An empty theater list still saves an empty chapter list, while a null
                        // body or a null list saves nothing.
                        HelperRegistry.getTheaterChapterStore().saveChapters(chapterList)
                    }
                }

                override fun onFailure(msg: String?) {

                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }

            })
    }

    override fun getMasterGuideList(theaterGuideId: String, page: Int, size: Int, sort: String) {
        // page, size and sort are passed through unchanged, and this presenter keeps no paging
        // state of its own.
        RetrofitManager.getInstance().authApi.getGuideChapters(theaterGuideId, page, size, sort)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<TheaterMasterGuideWrapper>() {
                override fun onFailure(msg: String?) {
                    if (isViewAttached) {
                        view.getMasterGuideListFailure(msg.toString())
                    }
                }

                override fun onSuccess(model: TheaterMasterGuideWrapper?) {
                    if (isViewAttached) {
                        // Unlike the other success handlers, this one passes a null model straight
                        // to the view, which must accept it.
                        view.getMasterGuideListSuccess(model)
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    addDisposable(disposable)
                }

            })
    }
}
