/*
 * Base class for report targets. Each subclass returns a fixed type code from getType, and each
 * predicate below tests for one code from 0 to 6.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

public abstract class Complain implements Serializable {
    /**
     * Any code outside 0 to 6 makes every predicate below return false.
     */
    public abstract int getType();

    public boolean isComplainComment() {
        return getType() == 0;
    }

    public boolean isComplainTheater() {
        return getType() == 1;
    }

    public boolean isComplainPost() {
        return getType() == 2;
    }

    public boolean isComplainChatLog() {
        return getType() == 3;
    }

    public boolean isComplainEmoticon() {
        return getType() == 4;
    }

    public boolean isComplainCosplayDynamic() {
        return getType() == 5;
    }

    public boolean isComplainLive() {
        return getType() == 6;
    }

}
