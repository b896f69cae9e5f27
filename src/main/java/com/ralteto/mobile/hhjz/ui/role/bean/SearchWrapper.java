/*
 * Holds one page of star and theater search results and the flag saying no further page follows.
 * isEmpty lets callers treat a page with no results of either kind as empty.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of search results: stars and theaters, and whether it is the last page (over).
 */
public class SearchWrapper {
    @SerializedName("star")
    private List<StarSearch> starSearches;
    @SerializedName("theater")
    private List<TheaterSearch> theaterSearches;
    private boolean over;

    public SearchWrapper() {
    }

    public SearchWrapper(List<StarSearch> starSearches, List<TheaterSearch> theaterSearches, boolean over) {
        this.starSearches = starSearches;
        this.theaterSearches = theaterSearches;
        this.over = over;
    }

    public List<StarSearch> getStarSearches() {
        return starSearches;
    }

    public List<TheaterSearch> getTheaterSearches() {
        return theaterSearches;
    }

    public boolean getOver() {
        return over;
    }

    public boolean isEmpty() {
        // Null and empty lists count alike: a page with null stars and an empty theater list is
        // empty.
        return (starSearches == null || starSearches.isEmpty()) && (theaterSearches == null || theaterSearches.isEmpty());
    }
}
