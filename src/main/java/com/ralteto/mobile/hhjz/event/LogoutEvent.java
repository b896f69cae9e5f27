/*
 * Empty class with no fields or methods, so only its type distinguishes it.
 */
package com.ralteto.mobile.hhjz.event;

public class LogoutEvent {
}
