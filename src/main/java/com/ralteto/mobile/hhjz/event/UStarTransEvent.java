/*
 * Carries UStarTransParams, optionally with a UStar and a DataResult; the three constructors fill
 * one, two or all three public fields.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;

public class UStarTransEvent {

    public DataResult result;

    public UStarTransParams params;

    public UStar star;

    /**
     * Leaves result and star null, so receivers must check both.
     */
    public UStarTransEvent(UStarTransParams params) {
        this.params = params;
    }

    /**
     * Leaves result null, so receivers must check it before use.
     */
    public UStarTransEvent(UStarTransParams params, UStar star) {
        this.params = params;
        this.star = star;
    }

    public UStarTransEvent(DataResult result, UStarTransParams params, UStar star) {
        this.result = result;
        this.params = params;
        this.star = star;
    }

}
