/*
 * Holds one url string in a public field, with no checks on its format.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class KeyUrl {
    public String url;
}
