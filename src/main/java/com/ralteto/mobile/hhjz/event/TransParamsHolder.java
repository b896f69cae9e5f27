/*
 * Holds one UStarTransParams object in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams;

public class TransParamsHolder {

    public UStarTransParams params;

    public TransParamsHolder(UStarTransParams params) {
        this.params = params;
    }

}
