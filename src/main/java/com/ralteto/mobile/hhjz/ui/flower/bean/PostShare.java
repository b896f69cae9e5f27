/*
 * Carries the fields for a share poster: a background image, rcode, channel, position and a list
 * of text lines, with a toString for printing.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.util.List;

public class PostShare {

    public String bgimg;
    public String rcode;
    public String channel;
    public String position;
    public List<String> text;

    @Override
    public String toString() {
        // text is printed through the List's own toString, and a null list shows as null.
        return "PostShare{" +
                "bgimg='" + bgimg + '\'' +
                ", rcode='" + rcode + '\'' +
                ", channel='" + channel + '\'' +
                ", position='" + position + '\'' +
                ", text=" + text +
                '}';
    }
}
