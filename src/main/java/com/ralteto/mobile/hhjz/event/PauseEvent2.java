/*
 * Stateless type; the constructor body is empty and no fields exist.
 */
package com.ralteto.mobile.hhjz.event;

public class PauseEvent2 {

    public PauseEvent2() {
    }

}
