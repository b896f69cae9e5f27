package com.ralteto.mobile.hhjz.ui.role.bean

/**
 * The theaters of one search, for a theater result list.
 */
class TheaterSearchWrapper(val theaterSearchList: List<TheaterSearch>?) : ISearchResult {
    override fun getItemType(): Int = ISearchResult.SEARCH_THEATER
}
