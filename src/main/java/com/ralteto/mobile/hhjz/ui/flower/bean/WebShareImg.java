/*
 * Holds one int flag, withLogo, which defaults to 0 unless set.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class WebShareImg {
    public int withLogo = 0;
}
