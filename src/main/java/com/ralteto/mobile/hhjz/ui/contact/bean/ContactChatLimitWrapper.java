package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.bean.MultiItem;

import java.util.List;

/**
 * One page of a star chat as the database holds it (chat logs, records and interactions), the page to load
 * next and whether there is more.
 */
public class ContactChatLimitWrapper {
    private final List<MultiItem> list;
    private final int nextPage;
    private final boolean hasMore;

    public ContactChatLimitWrapper(List<MultiItem> list, int nextPage, boolean hasMore) {
        this.list = list;
        this.nextPage = nextPage;
        this.hasMore = hasMore;
    }

    public List<MultiItem> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
