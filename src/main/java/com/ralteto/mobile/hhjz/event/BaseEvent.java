/*
 * Empty class with no members, extended by SpecialEvent.
 */
package com.ralteto.mobile.hhjz.event;

public class BaseEvent {
}
