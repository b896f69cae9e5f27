/*
 * Holds one boolean flag, assigned by the constructor to a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class FlagEvent {

    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

}
