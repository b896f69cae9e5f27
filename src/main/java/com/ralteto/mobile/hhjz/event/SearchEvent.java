/*
 * Carries one String keyword, stored by the constructor in a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class SearchEvent {

    public String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
