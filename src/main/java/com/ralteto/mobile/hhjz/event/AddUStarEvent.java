/*
 * Bundles a DataResult, the AddUStarParamNew parameters and a UStar into one object whose public
 * fields the constructor fills in that argument order.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.role.bean.AddUStarParamNew;

public class AddUStarEvent {

    public DataResult result;

    public AddUStarParamNew params;

    public UStar star;

    public AddUStarEvent(DataResult result, AddUStarParamNew params, UStar star) {
        this.result = result;
        this.params = params;
        this.star = star;
    }

}
