/*
 * Presenter that loads one page of a star's vote image chat logs. It first counts the star's vote
 * chat logs and queries the requested page only when that count is positive. The page is wrapped
 * in a ChatImagesWrapper with the next page number and a flag that is true when the page came back
 * short. Both success and failure pass isLoadMore through unchanged to the view.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatImagesWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.VoteListContract
import com.ralteto.mobile.hhjz.ui.contact.utils.VoteChatLogHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class VoteListPicturePresenter : MvpBasePresenter<VoteListContract.IVotePictureView>(), VoteListContract.IVoteListPicturePresenter {
    companion object {
        private const val TAG = "VoteListPicturePresenter"
    }
    override fun getChatLogsByLimit(star: UStar, currentPage: Int, limitSize: Int, isLoadMore: Boolean) {
        // The count and the page query run inside the Observable, so any exception they throw
        // reaches the observer as an error.
        Observable.create<Long> {
            it.onNext(VoteChatLogHelper.getVoteChatLogCounts(star))
            it.onComplete()
        }
            // A page is only queried when the star has vote chat logs at all
            .map {
                if (it > 0) {
                    val chatLogs = VoteChatLogHelper.getVoteImageChatLogsByLimit(star, currentPage, limitSize)
                    // The page number goes up by one. The flag is true when fewer than limitSize
                    // logs came back: with limitSize 20, 12 logs give true and 20 logs give false.
                    ChatImagesWrapper(currentPage + 1, chatLogs, chatLogs.size < limitSize)
                } else {
                    // With no logs the page number stays the same, the list is empty and the flag
                    // is true.
                    ChatImagesWrapper(currentPage, mutableListOf(), true)
                }
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<ChatImagesWrapper>() {
                override fun onSuccess(model: ChatImagesWrapper) {
                    if (isViewAttached) {
                        view.loadChatLogSuccess(isLoadMore, model)
                    }
                }

                override fun onFailure(errMessage: String) {
                    if (isViewAttached) {
                        view.loadChatLogFailed(isLoadMore, errMessage)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })

    }
}
