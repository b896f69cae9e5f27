/*
 * Bundles a UStar, a DataResult and a boolean success flag, all three assigned by the single
 * constructor in argument order.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;

public class UStarResultEvent {

    public UStar star;

    public DataResult result;

    public boolean success;

    public UStarResultEvent(UStar star, DataResult result, boolean success) {
        this.star = star;
        this.result = result;
        this.success = success;
    }

}
