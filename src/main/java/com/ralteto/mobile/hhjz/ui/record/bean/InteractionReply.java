/*
 * Record that wraps one boolean flag, set through the constructor.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.BaseRecord;

public class InteractionReply extends BaseRecord {

    public boolean isFlag;

    public InteractionReply(boolean flag) {
        isFlag = flag;
    }
}
