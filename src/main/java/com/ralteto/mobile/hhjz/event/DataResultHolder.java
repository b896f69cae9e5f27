/*
 * Holds one DataResult in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;

public class DataResultHolder {

    public DataResult result;

    public DataResultHolder(DataResult result) {
        this.result = result;
    }

}
