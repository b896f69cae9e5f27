/*
 * Defines the MVP contract for loading recommended stars one page at a time; the presenter reports
 * each request's outcome through one of the two view callbacks.
 */
package com.ralteto.mobile.hhjz.ui.role.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendStarWrapper

interface StarRecommendDetailContract {

    interface IView:MvpBaseView<IPresenter> {

        /**
         * Both callbacks carry the request's categoryId and isLoadMore so the view can match each
         * reply to its request.
         */
        fun getRecommendStarSuccess(wrapper: RecommendStarWrapper, categoryId: String, isLoadMore : Boolean)

        fun getRecommendStarFailed(message: String, categoryId: String, isLoadMore : Boolean)

    }

    interface IPresenter:MvpPresenter<IView> {

        fun getRecommendPersonData(sceneId: Int, themeId: String, categoryId: String, page: Int, size: Int, isLoadMore: Boolean)


    }

}
