/*
 * Presenter for a theater's chapter drafts: it loads the draft chapter list for a guide id and
 * deletes a single chapter. Both requests register their subscription with addDisposable and
 * report to the view only while it is attached. A delete removes the chapter from the local
 * chapter list controller only after the server succeeds. The view then gets back the list
 * position it passed in, so it can drop that row.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterDraftContract
import io.reactivex.disposables.Disposable

class TheaterDraftPresenter : MvpBasePresenter<TheaterDraftContract.IView>(), TheaterDraftContract.IPresenter {

    override fun getChapterList(theaterGuiId: String) {
        RetrofitManager.getInstance().authApi
                .getChapterDraft(theaterGuiId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<ChapterListWrapper>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    // A null model gives neither a success nor a failure callback, so the view is
                    // left without a result.
                    override fun onSuccess(model: ChapterListWrapper?) {
                        if (isViewAttached && model != null) {
                            view.getChapterListSuccess(model.list)
                        }
                    }

                    override fun onFailure(message: String?) {
                        // The message is forwarded as is and may be null.
                        if (isViewAttached)
                            view.getChapterListFailure(message)
                    }

                })
    }

    /**
     * The position is not sent to the server. It is only handed back to the view on success.
     */
    override fun deleteChapter(chapterGuideId: String, position: Int) {
        RetrofitManager.getInstance().authApi
                .deleteGuideChapter(chapterGuideId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                    override fun onSuccess(model: Void?) {

                        // Local removal happens only after the server confirms the delete. On
                        // failure the local list stays unchanged.
                        HelperRegistry.getChapterListController().deleteChapter(chapterGuideId)
                        if (isViewAttached) {
                            view.deleteChapterSuccess(position)
                        }
                    }

                    override fun onFailure(message: String?) {
                        if (isViewAttached) {
                            // The message is passed through unchanged and may be null, and no
                            // local state is touched.
                            view.deleteChapterFailure(message)
                        }
                    }

                })
    }
}
