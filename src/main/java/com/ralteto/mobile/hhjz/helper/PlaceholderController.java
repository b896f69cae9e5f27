/*
 * An empty class with no fields or methods, so there is nothing to call.
 */
package com.ralteto.mobile.hhjz.helper;

public class PlaceholderController {
}
