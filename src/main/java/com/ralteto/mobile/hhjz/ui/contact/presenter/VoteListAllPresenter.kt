/*
 * The base presenter runs a subclass's batch query on a background thread. It turns each keyed
 * group of chat logs into a ChatLogBatch, sorts the batches newest first, and wraps the page with
 * the next page number and whether more may follow. VoteListAllPresenter and the voice list supply
 * only that query. Votes go through ChatActionHelper, whose subscriptions are added to the
 * presenter's after the request is sent.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter

import android.widget.ImageView
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.ChatActionHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatchLimitWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchItem
import com.ralteto.mobile.hhjz.ui.contact.bean.TimeAxisOver
import com.ralteto.mobile.hhjz.ui.contact.contract.VoteListContract
import com.ralteto.mobile.hhjz.ui.contact.utils.VoteChatLogHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Loads a vote list a page of batches at a time from the local chat logs, newest batch first, and sends votes.
 */
abstract class VoteBatchPresenter<V : VoteListContract.IVoteBatchView<*>> : MvpBasePresenter<V>(),
    VoteListContract.IVoteBatchPresenter<V> {

    /**
     * The number of groups returned decides hasMore in loadChatLogs, so returning fewer than
     * limitSize groups marks the end of the list.
     */
    protected abstract fun queryBatches(star: UStar, page: Int, limitSize: Int): Map<String, MutableList<ChatLog>>

    override fun loadChatLogs(contact: UStar, page: Int, isLoadMore: Boolean) {
        Observable.fromCallable {
            val batches = queryBatches(contact, page, PAGE_SIZE).map { ChatLogBatch(it.key, it.value) }
                .sortedByDescending { it.time }
            // A full page is taken to mean more may follow. With PAGE_SIZE 10, a page of 10
            // batches gives hasMore true even when nothing is left; the next load then returns 0
            // batches and ends the list. A page of 7 ends it at once.
            val hasMore = batches.size >= PAGE_SIZE
            val list = ArrayList<IChatLogBatchItem>(batches)
            if (!hasMore) {
                // The end-of-timeline marker is added only on the last page, after the batches, so
                // it is always the final item.
                list.add(TimeAxisOver())
            }
            // page + 1 is the page number to pass on the next load more.
            ChatLogBatchLimitWrapper(page + 1, hasMore, list)
        }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResultObserver<ChatLogBatchLimitWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(model: ChatLogBatchLimitWrapper) {
                    if (isViewAttached) {
                        view.loadChatLogsSuccess(isLoadMore, model)
                    }
                }

                override fun onFailure(msg: String) {
                    if (isViewAttached) {
                        view.loadChatLogsFailed(isLoadMore, msg)
                    }
                }
            })
    }

    override fun likeChatLog(action: String, chatLog: ChatLog, position: Int, voteView: ImageView?) {
        val helper = ChatActionHelper()
        helper.sendChatAction(action, chatLog, null, voteView, object : ChatActionHelper.ChatActionListener {
            override fun onSuccess(type: String, log: ChatLog, parent: ChatLog?) {
                // The flag follows the action that succeeded: "like" sets 1, and any other type,
                // such as cancelLike, sets 0, before the view redraws the row.
                log.like = if (type == "like") 1 else 0
                if (isViewAttached) {
                    view.showLikeChatLogSuccess(type, log, position)
                }
            }

            // A failed vote changes nothing and tells the view nothing.
            override fun onFailure(type: String, log: ChatLog, parent: ChatLog?) {
            }
        })
        addAllDisposables(helper.disposables)
    }

    companion object {
        /**
         * The number of batches per page, used both as the query limit and as the full-page test
         * for hasMore.
         */
        const val PAGE_SIZE = 10
    }
}

class VoteListAllPresenter : VoteBatchPresenter<VoteListContract.IVoteAllView>(), VoteListContract.IVoteListAllPresenter {
    override fun queryBatches(star: UStar, page: Int, limitSize: Int) =
        VoteChatLogHelper.getVoteChatLogsByLimit(star, page, limitSize)
}
