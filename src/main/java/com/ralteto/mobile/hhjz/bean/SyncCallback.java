/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.ralteto.mobile.hhjz.bean;

public interface SyncCallback {
}
