/*
 * No fields, so an instance carries only its class type.
 */
package com.ralteto.mobile.hhjz.event;

public class RefreshEvent3 {

    public RefreshEvent3() {
    }

}
