/*
 * Presenter for the theater comment screen: it loads comment actors, a rank list, the chat logs of
 * a content item and a theater preview, and it toggles a like on a chat log. Each request runs
 * through RxSchedulers.applySchedulers, and results go to the view only while isViewAttached is
 * true. Failures either show a toast or call the view's failure method. A like changes the local
 * chat log flag and the stored heart count only after the server accepts it. The preview path
 * first saves the theater, its stars and its chapters to local stores, then empties those lists
 * before the view sees the theater.
 */
package com.ralteto.mobile.hhjz.ui.theater.presenter

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChatLogWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorsWrapper
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCommentContract
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class TheaterCommentPresenter : MvpBasePresenter<TheaterCommentContract.IView>(), TheaterCommentContract.IPresenter {
    /**
     * The view receives only the wrapper's list. A null model produces no view callback at all.
     */
    override fun getCommentActors(theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheaterCommentActors(theaterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterCommentActorsWrapper>() {
                    override fun onSuccess(model: TheaterCommentActorsWrapper?) {
                        if (isViewAttached) {
                            model?.let { view.getCommentActorsSuccessful(it.list) }
                        }
                    }

                    override fun onFailure(message: String?) {
                        // Failure goes to a toast only, so the view is never told that the actor
                        // request failed.
                        message?.let { ToastUtils.showToast(message) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                })
    }

    /**
     * Toggles the like state of the chat log's batch and adjusts heartCount by one on success. For
     * example, with heartCount 5 and a batch not yet liked, it sends "like"; on success the count
     * becomes 6, is stored, and the view gets (true, 6).
     */
    override fun likeChatLog(chatLog: ChatLog, heartCount: Int) {
        var count = heartCount
        // If the local helper has no first log for this batch, no request is sent and the view
        // gets no callback.
        val log = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(chatLog) ?: return

        val isLike = log.isLike
        // The direction comes from the local first log of the batch, not from the chatLog
        // argument.
        val action = if (isLike) "cancelLike" else "like"

        RetrofitManager.getInstance().authApi.markLike(action,
                log.uuid.toString(), log.batch_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onFailure(message: String?) {

                        if (isViewAttached)
                            // The local like flag and count are left unchanged on failure.
                            view.likeChatLogFail()
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onSuccess(model: Void?) {
                        val like = if ("like" == action) 1 else 0
                        // The local like flag changes only after the server confirms, so local
                        // state follows the server result.
                        HelperRegistry.getChatLogHelper().setChatLogLike(log.user_id, log.batch_id, log.reply_content_id!!, like) // 本地更新

                        if (like == 1) {
                            count++
                        } else {
                            count--
                        }
                        // The count is keyed by the argument's reply_content_id, while the like
                        // flag above uses the ids of the batch's first log.
                        HelperRegistry.getTheaterCommentCountStore().setLikeCount(chatLog.reply_content_id, count)

                        if (isViewAttached) {
                            view.likeChatLogSuccessful(like == 1, count)
                        }
                    }

                })
    }

    /**
     * Requests the monthly ranking first. The disposable of the whole chain, including any
     * fallback request, is registered with addDisposable.
     */
    override fun getRankList(theaterId: String) {
        addDisposable(RetrofitManager.getInstance().authApi.getTheaterRankList("month", theaterId)
                .flatMap { listHttpResult ->
                    // fall back to the all-time ranking when the monthly one is empty
                    if (listHttpResult.success && listHttpResult.data != null && listHttpResult.data!!.size > 0) {
                        Observable.just(listHttpResult)
                    } else {
                        // Used when the monthly result is unsuccessful, has null data or is empty.
                        // The all-time result is passed on as is, even if it is empty too.
                        RetrofitManager.getInstance().authApi.getTheaterRankList("all", theaterId)
                    }
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ listHttpResult ->
                    if (isViewAttached) {
                        view.getRankListSuccess(listHttpResult.data)
                    }
                }, { throwable ->
                    if (isViewAttached) {
                        // Falls back to a fixed default text when the throwable has no message.
                        view.getRankListFailed(throwable.message?:"数据异常")
                    }
                }))
    }


    /**
     * Loads the chat logs that preview a content item for the view.
     */
    override fun getTheaterChatLogsByContentId(contentId: String) {
        RetrofitManager.getInstance().authApi.previewTheaterContent(contentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterChatLogWrapper>() {
                    override fun onSuccess(model: TheaterChatLogWrapper?) {

                        val list:List<ChatLog>? = model?.list
                        // A null model, a null list or an empty list produces no view callback.
                        if (model != null && list != null && model.list.isNotEmpty()) {
                            if (isViewAttached) {
                                view.getTheaterChatLogsByContentIdSuccess(model.list)
                            }
                        }
                    }

                    override fun onFailure(message: String?) {
                        if (message != null) {
                            // A failure shows a message only and does not notify the view.
                            ToastUtils.showMessage(message)
                        }
                    }

                })
    }

    /**
     * Writes the theater, its stars and its chapters to local stores. It then clears the chapter,
     * star and guider lists on the same response object, so the theater that reaches onSuccess
     * carries empty lists.
     */
    private fun cacheTheaterInfo(result: HttpResult<TheaterWrapper>?) {
        if (result?.data?.theater != null) {
            HelperRegistry.getTheaterStore().saveTheater(result.data.theater) // 缓存剧本
            HelperRegistry.getUStarRepository().saveStars(result.data.theater.stars)
            HelperRegistry.getTheaterChapterStore().saveChapters(result.data.theater.chapters) // 缓存章节
            // Clearing must follow the saves above. Clearing first would hand empty lists to the
            // chapter and star stores.
            result.data.theater.chapters.clear()
            result.data.theater.stars.clear()
            result.data.theater.guiders.clear()
        }
    }

    override fun getPreviewTheaterInfo(theaterId: String) {
        RetrofitManager.getInstance().authApi.getTheater(theaterId)
                .doOnNext { listHttpResult ->
                    cacheTheaterInfo(listHttpResult)
                }.compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                    override fun onSuccess(model: TheaterWrapper?) {
                        // A null model or a null theater produces no view callback.
                        model ?: return
                        if (isViewAttached) {
                            model.theater?.let { view.getTheaterPreviewSuccess(it) }
                        }
                    }

                    override fun onFailure(message: String?) {
                        message?.let { ToastUtils.showToast(it) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        addDisposable(d)
                    }

                })
    }


}
