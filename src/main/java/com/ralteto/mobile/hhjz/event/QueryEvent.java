/*
 * Holds one String query, assigned by the constructor to a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class QueryEvent {

    public String query;

    public QueryEvent(String query) {
        this.query = query;
    }

}
