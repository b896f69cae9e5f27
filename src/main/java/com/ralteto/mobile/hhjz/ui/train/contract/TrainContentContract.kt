/*
 * The presenter decides whether a chapter may be submitted, starts video uploads and checks
 * whether every guide item's video is up. The view receives each upload's outcome.
 */
package com.ralteto.mobile.hhjz.ui.train.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem
import com.ralteto.mobile.hhjz.ui.train.bean.VideoRecord

/**
 * The reply editor: video uploads report back by the modify time of the item that started them.
 */
class TrainContentContract {
    interface IView : MvpBaseView<IPresenter> {
        fun onVideoUploadProgress(key: String, percent: Double, modifyTime: Long)

        fun onVideoUploadSuccess(url: String, modifyTime: Long)

        fun onVideoUploadFail(msg: String, modifyTime: Long)

        /**
         * This lets the view declare an upload canceled. TrainContentActivity answers true once it
         * is finishing.
         */
        fun isVideoUploadCanceled(modifyTime: Long): Boolean
    }

    interface IPresenter : MvpPresenter<IView> {
        fun canSubmit(chapter: TheaterChapter?): Boolean

        fun uploadVideoSrc(videoRecord: VideoRecord, modifyTime: Long)

        fun isAllVideoUploaded(theaterGuideItems: List<TheaterGuideItem>): Boolean
    }
}
