package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * Display data for one label chip: background resource, icon, text, colour and a count kept as a
 * string.
 */
public class LabelBean {
    public int bgRes;
    public int icon;
    public String text;
    public int color;
    public String number;

    /**
     * The count comes fourth but is stored after text; the colour comes last.
     */
    public LabelBean(int bgRes, int icon, String text, String number, int color) {
        this.bgRes = bgRes;
        this.icon = icon;
        this.text = text;
        this.number = number;
        this.color = color;
    }


}
