package com.ralteto.mobile.hhjz.ui.role.fragment

import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult

/**
 * A search screen's result list. The first page of a search replaces the list (setNewData, which
 * by default shows it as setData does), later pages are appended (addData).
 */
interface ISearchResultListener {

    fun setData(result: ISearchResult?, input: String) {}

    fun setNewData(result: ISearchResult?, input: String, isOver: Boolean) {
        setData(result, input)
    }

    fun addData(result: ISearchResult?, input: String, isOver: Boolean) {}

    fun onSearchResultSelected(searchResult: ISearchResult?, action: String, fromVoice: Boolean) {
        setNewData(searchResult, action, fromVoice)
    }

    fun onSearchResultChanged(searchResult: ISearchResult?, action: String, fromVoice: Boolean) {
        addData(searchResult, action, fromVoice)
    }
}
