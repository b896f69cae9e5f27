/*
 * Holds a single bind value as a string in one public field.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class BindResult {
    public String bind;
}
