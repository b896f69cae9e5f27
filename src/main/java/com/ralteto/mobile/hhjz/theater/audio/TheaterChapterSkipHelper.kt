/*
 * Sends the user into a theater's group chat, recording the current chapter first. If the current
 * user's theater is already in the local store, the chapter id is written and the chat opens
 * directly. Otherwise the theater preview is fetched, sorted and saved into the local stores, and
 * the chat is then opened with the chapter id. Network subscriptions are gathered in one
 * CompositeDisposable, which the owner clears through dispose.
 */
package com.ralteto.mobile.hhjz.theater.audio

import android.content.Context
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * <剧情跳转>
 */
class TheaterChapterSkipHelper {
    /**
     * Collects every fetchTheaterPreview subscription so that dispose can cancel pending requests.
     */
    private val disposables = CompositeDisposable()

    fun dispose() {
        // clear disposes the held subscriptions but, unlike dispose, leaves the container usable
        // for later fetches.
        disposables.clear()
    }

    fun skipTheaterChapter(context: Context, theaterId: String, chapterId: Int) {
        val theaterEntity = HelperRegistry.getTheaterStore().findTheater(
            theaterId,
            CurrentUser.getUserId()
        )
        if (theaterEntity != null) {
            // When dtime is 0, a chapterId of 0 leaves the recorded chapter as it is. Otherwise 0
            // falls back to the first chapter; for example, chapterId 0 with a first chapter of 57
            // records 57.
            if (theaterEntity.dtime == 0L) {
                if (chapterId != 0) {
                    //设置上回阅读的章节id
                    HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(
                        theaterId,
                        chapterId.toLong()
                    )
                }
            } else {
                val readId =
                    if (chapterId.toLong() != 0L) chapterId.toLong() else HelperRegistry.getTheaterChapterStore()
                        .getFirstChapterId(theaterId).toLong()
                //设置上回阅读的章节id
                HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(
                    theaterId,
                    readId
                )
            }
            TheaterGroupChatActivity.routeActivityWithTheaterId(context, theaterId)
        } else {
            // The theater is not stored locally, so it is loaded from the network and saved before
            // the chat opens.
            fetchTheaterPreview(context, theaterId, chapterId)
        }
    }


    private fun fetchTheaterPreview(context: Context, theaterId: String?, chapterId: Int?) {
        // doOnNext stores the response before the result reaches onSuccess, so the chat opens with
        // the theater already saved.
        RetrofitManager.getInstance().commonApi.getTheaterPreview(theaterId ?: "")
            .doOnNext { result ->
                this.handleTheaterResponse(
                    theaterId,
                    result
                )
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<TheaterWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                public override fun onFailure(msg: String) {
                    ToastUtils.show(msg)
                }

                public override fun onSuccess(data: TheaterWrapper?) {
                    // Both values are non-null when called from skipTheaterChapter; the check only
                    // covers the nullable parameters.
                    if (theaterId != null && chapterId != null) {
                        TheaterGroupChatActivity.routeActivityWithTheaterIdAndChapterId(context, theaterId, chapterId)
                    }
                }
            })
    }

    private fun handleTheaterResponse(theaterId: String?, result: HttpResult<*>?) {
        // Any result that is not a wrapper holding a theater is ignored, and nothing is saved.
        val wrapper = result?.data as? TheaterWrapper
        if (wrapper == null || wrapper.theater == null) return

        if (wrapper.theater.chapters.size > 0) {
            // Sorted ascending by sort; with sorts 3, 1 and 2, the chapter with sort 1 becomes the
            // current one.
            wrapper.theater.chapters.sortWith { o1, o2 -> compareTo(o1, o2) }

            HelperRegistry.getTheaterReadHelper().notifyCurrentChapterId(
                theaterId!!,
                wrapper.theater.chapters[0].chapter_id.toLong()
            )
        }
        // Must run before the clears below, because the stars and chapters are taken from these
        // same lists.
        HelperRegistry.getTheaterStore().saveTheater(wrapper.theater)
        // save stars
        HelperRegistry.getUStarRepository().saveStars(wrapper.theater.stars)
        // save chapters
        HelperRegistry.getTheaterChapterStore().saveChapters(wrapper.theater.chapters)

        // Empties the in-memory lists only after the stores have been given their contents.
        wrapper.theater.chapters.clear()
        wrapper.theater.stars.clear()
        wrapper.theater.guiders.clear()
    }

    private fun compareTo(o1: TheaterChapterEntity, o2: TheaterChapterEntity): Int {
        // Negative, zero or positive as o1's sort is below, equal to or above o2's sort.
        return o1.sort - o2.sort
    }

}
