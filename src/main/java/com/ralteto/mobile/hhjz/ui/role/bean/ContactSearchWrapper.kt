package com.ralteto.mobile.hhjz.ui.role.bean

/**
 * The stars and theaters of one search, for the list that shows both.
 */
class ContactSearchWrapper(val starSearchList: List<StarSearch>?, val theaterSearchList: List<TheaterSearch>?) : ISearchResult {
    override fun getItemType(): Int = ISearchResult.SEARCH_ALL
}
