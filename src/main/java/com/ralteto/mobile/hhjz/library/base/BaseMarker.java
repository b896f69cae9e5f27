/*
 * Declares no members; implementing it only tags a type.
 */
package com.ralteto.mobile.hhjz.library.base;

public interface BaseMarker {


}
