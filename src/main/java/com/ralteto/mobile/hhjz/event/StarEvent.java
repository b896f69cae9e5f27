/*
 * Wraps one UStar in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.UStar;

public class StarEvent {

    public UStar star;

    public StarEvent(UStar star) {
        this.star = star;
    }

}
