/*
 * Holds a single string parameter, read and written directly through its public field.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class AliParam {
    public String param;
}
