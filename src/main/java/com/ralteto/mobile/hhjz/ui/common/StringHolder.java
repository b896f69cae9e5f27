/*
 * Mutable box for one String, read and written through its public value field.
 */
package com.ralteto.mobile.hhjz.ui.common;

public class StringHolder {
    public String value;
}
