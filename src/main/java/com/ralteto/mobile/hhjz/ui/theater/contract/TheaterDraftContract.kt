/*
 * Links the draft screen's view and presenter. Each of the presenter's two requests reports back
 * through one success method and one failure method on the view.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity

/**
 * A theater's chapter drafts and submitted chapters: list them, delete one.
 */
object TheaterDraftContract {
    interface IView : MvpBaseView<IPresenter> {
        fun getChapterListSuccess(chapters: MutableList<ChapterListEntity>)
        fun getChapterListFailure(msg: String?)
        fun deleteChapterSuccess(position: Int)
        fun deleteChapterFailure(msg: String?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getChapterList(theaterGuiId: String)
        /**
         * The same position comes back in deleteChapterSuccess, so the view can match the result
         * to this row; the failure message may be null here.
         */
        fun deleteChapter(chapterGuideId: String, position: Int)
    }
}
