/*
 * Pairs the tag search view with a presenter that searches tags by keyword and loads recommended
 * tags; both result lists may be null.
 */
package com.ralteto.mobile.hhjz.ui.theater.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.SearchTag

/**
 * Tags found for a keyword, and the recommended tags.
 */
object SearchTheaterTagContract {
    interface IView : MvpBaseView<IPresenter> {
        fun showSearchTags(list: List<SearchTag>?)
        fun showSearchTagError(message: String?)
        /**
         * Recommended tags arrive as plain strings, while search results arrive as SearchTag
         * entries.
         */
        fun showRecommendTags(tags: List<String>?)
    }

    interface IPresenter : MvpPresenter<IView> {
        fun searchTagsByKeyword(keyword: String, uStarJson: String)
        fun getRecommendTags()
    }
}
