/*
 * Declares no members of its own, so its BaseEvent subclass type is the whole payload.
 */
package com.ralteto.mobile.hhjz.event;

public class AckEvent extends BaseEvent {

}
