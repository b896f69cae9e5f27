/*
 * Links the master chapter screen's view and presenter. A page load answers through the
 * getMasterGuideList pair of callbacks, and a delete answers through deleteChapterSuccess or
 * deleteChapterFailure.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterMasterGuideWrapper

/**
 * The theater master's chapter list: load a page, delete a chapter.
 */
object TheaterMasterContract {
    interface IView : MvpBaseView<IPresenter> {
        /**
         * Success can still carry a null wrapper, so the view has to treat an empty answer apart
         * from a failure.
         */
        fun getMasterGuideListSuccess(data: TheaterMasterGuideWrapper?)
        fun getMasterGuideListFailure(msg: String)
        fun deleteChapterSuccess(position: Int)
        fun deleteChapterFailure(msg: String)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun deleteChapter(chapterGuideId: String, position: Int)
        fun getTheaterList()
        /**
         * Paging and sort order are all passed in by the caller; the presenter keeps no page
         * counter in this contract.
         */
        fun getMasterGuideList(theaterGuideId: String, page: Int, size: Int, sort: String)
    }
}
