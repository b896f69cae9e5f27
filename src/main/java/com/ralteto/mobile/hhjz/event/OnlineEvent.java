/*
 * Wraps one OnLineBean in a public field that the constructor assigns.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.bean.OnLineBean;

public class OnlineEvent {

    public OnLineBean online;

    public OnlineEvent(OnLineBean online) {
        this.online = online;
    }

}
