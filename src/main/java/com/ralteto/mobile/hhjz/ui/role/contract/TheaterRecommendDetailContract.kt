/*
 * Mirrors the star contract for recommended theaters: the presenter fetches one page per call and
 * answers through the success or failure callback.
 */
package com.ralteto.mobile.hhjz.ui.role.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendTheaterWrapper

interface TheaterRecommendDetailContract {

    interface IView:MvpBaseView<IPresenter> {

        /**
         * Callbacks carry categoryId and isLoadMore so the view can tell which request a reply
         * belongs to.
         */
        fun getRecommendTheaterSuccess(wrapper: RecommendTheaterWrapper, categoryId: String, isLoadMore : Boolean)

        fun getRecommendTheaterFailed(message: String, categoryId: String, isLoadMore : Boolean)

    }

    interface IPresenter : MvpPresenter<IView> {

        fun getRecommendTheaterData(sceneId: Int, themeId: String, categoryId: String, page: Int, size: Int, isLoadMore: Boolean)

    }
}
