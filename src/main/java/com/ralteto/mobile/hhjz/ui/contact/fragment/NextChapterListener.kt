/*
 * Footer navigation listener bound to one next chapter. A next click records a statistics event
 * and makes that chapter the fragment's current one. It then reports the chapter's id to the
 * theater-read helper and asks the presenter to load that chapter's chat log and interactions. A
 * reset click goes to the fragment's load-more handler.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupFootView
import com.ralteto.mobile.hhjz.widget.StatisticsHelper

class NextChapterListener internal constructor(
    private val fragment: TheaterGroupChatFragment,
    private val chapterNext: TheaterChapterEntity
) : TheaterGroupFootView.OnChapterNavigateListener {
    override fun onNextClick() {
        StatisticsHelper.trackEvent(285)
        fragment.chapterEntity = chapterNext
        HelperRegistry.getTheaterReadHelper()
            .notifyCurrentChapterId(fragment.getTheaterId(), chapterNext.chapter_id.toLong())
        fragment.setIsFromConcatList(false)
        fragment.getPresenter().getChatLogAndInteractionByTime(true, fragment.getTheaterId(), chapterNext)
    }

    override fun onResetClick() = fragment.onFootViewLoadMore()
}
