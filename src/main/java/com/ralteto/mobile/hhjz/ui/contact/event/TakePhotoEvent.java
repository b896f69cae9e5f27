package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * The user wants to take a photo; energy is checked first.
 */
public class TakePhotoEvent {
    private final PowerLeft target;
    private final String eventSign;

    public TakePhotoEvent(PowerLeft target, String eventSign) {
        this.target = target;
        this.eventSign = eventSign;
    }

    public PowerLeft getTarget() {
        return target;
    }

    public String getEventSign() {
        return eventSign;
    }
}
