/*
 * A text record with an optional icon name and a time string.
 */
package com.ralteto.mobile.hhjz.bean;

import android.text.TextUtils;

public class ReplyText extends BaseRecord {
    public String text;
    public String icon;
    public String time;

    /**
     * Only the exact icon value "chicken_gone" returns true; null, empty or any other name returns
     * false.
     */
    public boolean showIcon() {
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        if ("chicken_gone".equals(icon)) {
            return true;
        }
        return false;
    }


}
