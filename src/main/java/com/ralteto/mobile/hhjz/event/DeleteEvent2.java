/*
 * No fields and an empty constructor, so instances are indistinguishable except by type.
 */
package com.ralteto.mobile.hhjz.event;

public class DeleteEvent2 {

    public DeleteEvent2() {
    }

}
