/*
 * Holds the page as a public int that receivers may read or overwrite.
 */
package com.ralteto.mobile.hhjz.event;

/**
 * 事件类，专门用于传递page
 */

public class PageEvent {

    public int page;

    public PageEvent(int page) {
        this.page = page;
    }

}
