/*
 * A report target for one comment, identified by its muid, with type code 0.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class ComplainComment extends Complain {
    public String muid;

    public ComplainComment(String muid) {
        this.muid = muid;
    }

    @Override
    public int getType() {
        return 0;
    }
}
