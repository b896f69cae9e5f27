/*
 * Carries the title, description, link and image strings for a share action, with no behaviour of
 * its own.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class ShareArgs {
    public String title;
    public String desc;
    public String url;
    public String img;
}
