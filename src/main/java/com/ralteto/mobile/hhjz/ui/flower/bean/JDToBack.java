/*
 * Holds a single code string in one public field.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class JDToBack {

    public String code;
}
