/*
 * Subclass of BaseEvent that adds no members of its own.
 */
package com.ralteto.mobile.hhjz.event;

public class SpecialEvent extends BaseEvent {

}
