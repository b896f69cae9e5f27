/*
 * Pairs one page of comment results with the ad items that go with it. Both references are stored
 * as given and may be null; nothing in this class merges them.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.ad.AdListItem;

import java.util.List;

public class TheaterCommentWithAd {

    private TheaterCommentWrapper entityWrapper;
    private List<AdListItem> itemAds;

    /**
     * Keeps the caller's wrapper and list references, so later changes made through them show here
     * too.
     */
    public TheaterCommentWithAd(TheaterCommentWrapper wrapper, List<AdListItem> ads) {
        this.entityWrapper = wrapper;
        this.itemAds = ads;
    }

    public TheaterCommentWrapper getEntityWrapper() {
        return entityWrapper;
    }

    public List<AdListItem> getItemAds() {
        return itemAds;
    }

    public void setEntityWrapper(TheaterCommentWrapper entityWrapper) {
        this.entityWrapper = entityWrapper;
    }

    public void setItemAds(List<AdListItem> itemAds) {
        this.itemAds = itemAds;
    }
}
