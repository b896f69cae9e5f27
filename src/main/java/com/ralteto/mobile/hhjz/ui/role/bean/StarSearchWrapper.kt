package com.ralteto.mobile.hhjz.ui.role.bean

/**
 * The stars of one search, for a star result list.
 */
class StarSearchWrapper(val starSearchList: List<StarSearch>?) : ISearchResult {
    override fun getItemType(): Int = ISearchResult.SEARCH_STAR
}
