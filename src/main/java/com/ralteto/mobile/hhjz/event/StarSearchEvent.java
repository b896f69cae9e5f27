/*
 * Wraps one StarSearch in a public field that the constructor assigns.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch;

public class StarSearchEvent {

    public StarSearch search;

    public StarSearchEvent(StarSearch search) {
        this.search = search;
    }

}
