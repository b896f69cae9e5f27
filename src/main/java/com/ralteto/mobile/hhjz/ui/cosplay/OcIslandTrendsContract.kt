/*
 * Pairs a view and a presenter for loading a sorted, paged post list, which the view receives
 * through getTagListSuccess along with its sort type, or through getTagListFail.
 */
package com.ralteto.mobile.hhjz.ui.cosplay

import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper

object OcIslandTrendsContract{

    interface IView : MvpBaseView<IPresenter> {
        fun getTagListSuccess(requestSortTyper: String, result: RecommendPostWrapper?)

        fun getTagListFail(result: String?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun getTagList(page: Int, size: Int, sort_type: String)

    }
}
