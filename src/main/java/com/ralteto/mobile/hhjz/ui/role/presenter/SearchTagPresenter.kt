/*
 * Both search entry points lead into search, which calls the same endpoint and differs only in
 * which view callback receives the result. The history is a JSON array of strings stored under one
 * key of the "global" preferences. saveHistorySearch reads it through history, edits it and writes
 * it back, and deleteHistorySearch blanks it.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.role.contract.SearchTagContract
import io.reactivex.disposables.Disposable

/**
 * Searches stars and theaters by keyword for the scene the search was opened from, and keeps the
 * user's recent search words (newest first, at most ten) on the device.
 */
class SearchTagPresenter : MvpBasePresenter<SearchTagContract.IView>(), SearchTagContract.IPresenter {

    override fun searchTagsByKeyword(keyword: String, site: Int) {
        // The older entry always asks for the first page of PAGE_SIZE results and uses the site
        // number as the scene id; for example, site 3 becomes "3".
        search(keyword, site.toString(), 1, PAGE_SIZE, false)
    }

    override fun searchTagsByKeywordV2(keyword: String, sceneId: String, page: Int, size: Int) {
        search(keyword, sceneId, page, size, true)
    }

    private fun search(keyword: String, sceneId: String, page: Int, size: Int, v2: Boolean) {
        RetrofitManager.getInstance().getAuthApi().searchWordV2(keyword, sceneId, page, size)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<SearchWrapper>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFailure(msg: String?) {
                    if (!isViewAttached) return
                    if (v2) view.getSearchV2ResultFailed(msg) else view.getSearchResultFailed(msg)
                }

                override fun onSuccess(data: SearchWrapper?) {
                    if (!isViewAttached) return
                    if (v2) view.getSearchV2ResultSuccess(data) else view.getSearchResultSuccess(data)
                }
            })
    }

    override fun saveHistorySearch(tag: String?) {
        if (tag.isNullOrBlank()) return
        // Removing before inserting keeps each word once: with [a, b, c], saving b gives [b, a,
        // c].
        val history = history().apply { remove(tag); add(0, tag) }
        // take keeps the ten newest, so saving an eleventh word drops the oldest.
        SpUtils.getByName(SP_NAME).putString(KEY_HISTORY, JsonUtils.toJson(history.take(MAX_HISTORY)))
    }

    override fun deleteHistorySearch() {
        // An empty string is what history reads as no history.
        SpUtils.getByName(SP_NAME).putString(KEY_HISTORY, "")
    }

    override fun getHistorySearch() {
        if (isViewAttached) view.getHistorySearchSuccess(history())
    }

    private fun history(): MutableList<String> {
        val json = SpUtils.getByName(SP_NAME).getString(KEY_HISTORY, "")
        // Each call parses the stored text again and returns a fresh mutable list that
        // saveHistorySearch can edit.
        return if (json.isNullOrEmpty()) mutableListOf() else JsonUtils.parseArrayList(json, String::class.java)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val MAX_HISTORY = 10
        private const val SP_NAME = "global"
        private const val KEY_HISTORY = "search_tag_history"
    }
}
