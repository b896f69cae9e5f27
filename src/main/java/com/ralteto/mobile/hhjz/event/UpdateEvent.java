/*
 * Stateless type; an instance holds nothing beyond its class.
 */
package com.ralteto.mobile.hhjz.event;

public class UpdateEvent {

    public UpdateEvent() {
    }

}
