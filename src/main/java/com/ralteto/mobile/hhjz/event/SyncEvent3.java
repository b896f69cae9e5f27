/*
 * Empty class whose only content is a no-argument constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class SyncEvent3 {

    public SyncEvent3() {
    }

}
