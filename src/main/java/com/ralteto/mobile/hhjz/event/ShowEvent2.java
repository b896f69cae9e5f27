/*
 * Has no fields; its no-argument constructor leaves nothing to read.
 */
package com.ralteto.mobile.hhjz.event;

public class ShowEvent2 {

    public ShowEvent2() {
    }

}
