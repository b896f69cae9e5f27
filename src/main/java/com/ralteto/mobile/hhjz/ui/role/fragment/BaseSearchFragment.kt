/*
 * Base search fragment that caches view lookups by id and forwards search-result events to the
 * listener interface's default handling. The cache fills on first lookup and is emptied when the
 * view is destroyed, so a recreated view is not served views from its old hierarchy.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.view.View
import androidx.annotation.IdRes
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult

abstract class BaseSearchFragment : BaseFragment(), ISearchResultListener {

    var viewCache = mutableMapOf<Int, View>()

    override fun onSearchResultSelected(searchResult: ISearchResult?, action: String, fromVoice: Boolean) {
        super<ISearchResultListener>.onSearchResultSelected(searchResult, action, fromVoice)
    }

    override fun onSearchResultChanged(searchResult: ISearchResult?, action: String, fromVoice: Boolean) {
        super<ISearchResultListener>.onSearchResultChanged(searchResult, action, fromVoice)
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

    // Returns null while the fragment has no view instead of throwing
    fun findCachedView(@IdRes id: Int): View? {
        // A miss falls back to findViewById and caches only non-null results, so an absent id is
        // looked up again on every call.
        return (viewCache[id] ?: view?.findViewById<View>(id))?.apply {
            viewCache[id] = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
