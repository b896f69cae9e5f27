/*
 * Provides a static method with an empty body, so calling it does nothing.
 */
package com.ralteto.mobile.hhjz.utils;

//空实现
public class PlaceholderUtil {

    public static void doNothing() {
    }
}
