/*
 * Observes the result of a request for the preceding chapter. On an empty list it ends the refresh
 * and shows a toast. Otherwise it takes the first chapter, makes it the fragment's current
 * chapter, updates the header and reports the chapter to the theater-read helper before asking the
 * presenter to load that chapter's chat log.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.observer.ResultObserver
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.reactivex.disposables.Disposable

// Loads the previous chapter on pull-to-refresh; an empty result means the first chapter is already shown.
class PreviousChapterCallback internal constructor(
    private val fragment: TheaterGroupChatFragment
) : ResultObserver<List<TheaterChapterEntity>>() {
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Handing the disposable to the fragment ties this request to the fragment's own disposal.
        fragment.addDisposable(d)
    }

    override fun onSuccess(model: List<TheaterChapterEntity>) {
        if (model.isEmpty()) {
            fragment.getSwipeRefreshLayout().refreshComplete()
            ToastUtils.showToast("已经是第一章了", false)
        } else {
            StatisticsHelper.trackEvent(283)
            // Only the first entry is used; any further entries are ignored.
            val chapter = model[0]
            fragment.chapterEntity = chapter
            fragment.updateHeaderForChapter(chapter)
            HelperRegistry.getTheaterReadHelper()
                .notifyCurrentChapterId(fragment.getTheaterId(), chapter.chapter_id.toLong())
            fragment.setIsFromConcatList(false)
            fragment.getPresenter().getChatLogAndInteractionByTime(true, fragment.getTheaterId(), chapter)
        }
    }

    /**
     * A failure also ends the refresh, so the spinner does not stay visible after an error.
     */
    override fun onFailure(s: String?) {
        fragment.getSwipeRefreshLayout().refreshComplete()
        // A null message ends the refresh without showing any toast.
        s?.let { ToastUtils.showToast(it, false) }
    }
}
