/*
 * Defines the presenter and view pair for tag search and search history, with success and failure
 * reported to the view through separate callbacks.
 */
package com.ralteto.mobile.hhjz.ui.role.contract

import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.base.MvpPresenter
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper

class SearchTagContract {

    interface IPresenter : MvpPresenter<IView> {
        fun searchTagsByKeyword(keyword: String, site: Int)
        /**
         * The empty default body means presenters need not implement the paged V2 search.
         */
        fun searchTagsByKeywordV2(keyword: String, sceneId: String, page: Int, size: Int){}
        fun saveHistorySearch(tag: String?)
        fun deleteHistorySearch()
        fun getHistorySearch()
    }

    interface IView : MvpBaseView<IPresenter> {
        fun getSearchResultSuccess(searchWrapper: SearchWrapper?)
        fun getSearchResultFailed(msg: String?)

        /**
         * Default no-op bodies let views ignore V2 results and failures.
         */
        fun getSearchV2ResultSuccess(squareItemWrapper: SearchWrapper?){}
        fun getSearchV2ResultFailed(msg: String?){}

        fun getHistorySearchSuccess(list: List<String>?)
    }
}
