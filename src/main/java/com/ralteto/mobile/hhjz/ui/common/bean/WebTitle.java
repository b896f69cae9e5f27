/*
 * Holds web-page bar styling values; isWhiteBtn is true only when backbuttonColor equals one fixed
 * literal, and null gives false.
 */
package com.ralteto.mobile.hhjz.ui.common.bean;

public class WebTitle {
    public String backbuttonColor;
    public String titleColor;
    public String navColor;
    public boolean fullScreen;

    public boolean isWhiteBtn() {
        return "白".equals(backbuttonColor);
    }
}
